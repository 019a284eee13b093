/*
 * Shows a paged list of merchants for one trade category or one search keyword, with a numbered
 * AMap marker for each merchant next to a marker for the user's own location. onCreate binds the
 * views, wires the search, filter, city and pull-to-refresh listeners, prepares the map and then
 * issues the first request. Every later load goes through getData, whose callback refills mList,
 * redraws the markers and notifies MerchantAdapter. The shared fields page, refresh, keywords,
 * category and name decide which endpoint is called and whether results replace or extend the
 * list. A filter popup fills CList from the server and changes category, while tapping a marker or
 * a list row links the two views through the merchant's number.
 */
package com.jalvemex.zhhy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.http.HttpURL;
import com.jalvemex.zhhy.model.GetAllHyBean;
import com.jalvemex.zhhy.model.GetAllHyBean4;
import com.jalvemex.zhhy.model.GetCodeBean2;
import com.jalvemex.zhhy.model.MerchantBean;
import com.jalvemex.zhhy.utils.LogUtils;
import com.jalvemex.zhhy.utils.PublicStaticData;
import com.jalvemex.zhhy.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 *行业分类详情
 */
public class TradeClassifyDetailsActivity extends BaseActivity implements View.OnClickListener, RouteSearch.OnRouteSearchListener {

    /**
     * These fields are filled by the ViewBinder during ButterKnife.bind, which assigns them
     * directly, so they must not be private.
     */
    @Bind(R.id.activity_trade_classify_details_city_tv)
    TextView activityTradeClassifyDetailsCityTv;
    @Bind(R.id.activity_trade_classify_details_search_edit)
    EditText activityTradeClassifyDetailsSearchEdit;
    @Bind(R.id.activity_trade_classify_details_search_iv)
    ImageView activityTradeClassifyDetailsSearchIv;
    @Bind(R.id.activity_trade_classify_details_map)
    MapView activityTradeClassifyDetailsMap;
    @Bind(R.id.activity_trade_classify_details_type_iv)
    ImageView activityTradeClassifyDetailsTypeIv;
    @Bind(R.id.activity_trade_classify_details_name_tv)
    TextView activityTradeClassifyDetailsNameTv;
    @Bind(R.id.activity_trade_classify_details_lv)
    PullToRefreshListView activityTradeClassifyDetailsLv;
    @Bind(R.id.activity_trade_classify_details_rel)
    RelativeLayout activityTradeClassifyDetailsRel;

    /**
     * Filled once in initMap and used by every marker, camera and route call, so initMap must run
     * before any getData response arrives.
     */
    private AMap aMap;
    /**
     * Request code for the city picker; onActivityResult acts only on results carrying it.
     */
    private static final int I_REQUEST_LOCATION = 1;
    /**
     * Category title from the launching intent; empty in keyword mode, which makes getData pick
     * the keyword endpoint, and otherwise compared against fixed titles to choose the request.
     */
    private String name = "";
    private Intent intent;
    /**
     * Search text sent by getData; stays empty in category mode unless the filter popup's clear
     * button replaces it with the intent extra.
     */
    private String keywords = "";
    private MerchantAdapter adapter;
    private MySXAdapter sxAdapter;
    /**
     * 0 means an ordinary load that shows a progress dialog and always replaces the list; 1 marks
     * a pull gesture, which shows no dialog and lets a page above 1 be appended. A successful
     * response sets it back to 0.
     */
    private int refresh = 0;
    /**
     * 1-based number of the last page requested; a later page that fails steps it back.
     */
    private int page = 1;
    /**
     * Merchants in list order; index i is drawn as marker number i + 1, and that number is also
     * the marker's title.
     */
    private List<MerchantBean> mList = new ArrayList<>();
    /**
     * Filter categories shown by MySXAdapter and refilled by getHY.
     */
    private List<GetAllHyBean4> CList = new ArrayList<>();
    /**
     * Category code sent with category requests; starts as the TYPECODE extra and is replaced by a
     * code picked in the filter popup.
     */
    private String category;
    private RouteSearch routeSearch;
    /**
     * Holds the last successful driving route result.
     */
    private DriveRouteResult driveRouteResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_trade_classify_details_layout);
        // Binding comes first because initView and initMap read the bound fields; initMap then
        // runs before initData so aMap exists when the first getData callback clears and redraws
        // the map.
        ButterKnife.bind(this);

        initView();
        initMap(savedInstanceState);
        initData();
    }

    private void initMap(Bundle savedInstanceState) {
        //构造 RouteSearch 对象，并设置监听。
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);

        // The MapView has to receive onCreate with the saved state before getMap is asked for the
        // map object.
        activityTradeClassifyDetailsMap.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = activityTradeClassifyDetailsMap.getMap();
        }
        // The own-location marker gets no title, which is how the marker click handler tells it
        // apart from merchant markers.
        LatLng HOME2 = new LatLng(PublicStaticData.lat, PublicStaticData.lng);
        aMap.clear();
        aMap.addMarker(new MarkerOptions()
                .position(HOME2)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.my_location))));

        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                // Merchant markers carry their 1-based number as title, e.g. the third merchant's
                // marker is titled 3.
                String pMarker = marker.getTitle();
                // the own-location marker has no title
                if (pMarker == null) {
                    return true;
                }
                // For any title other than 0 the whole map is redrawn, so the tapped merchant can
                // switch to the green icon while every other one turns blue.
                aMap.clear();
                if (!pMarker.equals("0")) {
                    // For title 3, setSelection(3) scrolls the list, index 2 of mList gets the
                    // green icon and the camera centres on it at zoom 16.5. The list position
                    // equals the marker number because list positions run one above mList indexes,
                    // as the row click handler also assumes.
                    int position = Integer.parseInt(pMarker);
                    activityTradeClassifyDetailsLv.getRefreshableView().setSelection(position);
                    LatLng HOME2 = new LatLng(PublicStaticData.lat, PublicStaticData.lng);
                    aMap.addMarker(new MarkerOptions()
                            .position(HOME2)
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.my_location))));
                    for (int i = 0; i < mList.size(); i++) {
                        // A fresh marker layout is inflated for each merchant because fromView
                        // turns that view into the marker's bitmap icon.
                        View view = LayoutInflater.from(TradeClassifyDetailsActivity.this).inflate(R.layout.marker, null);
                        TextView tv_marker = (TextView) view.findViewById(R.id.tv_marker);
                        ImageView iv_marker = (ImageView) view.findViewById(R.id.iv_marker);

                        tv_marker.setText((i + 1) + "");

                        LatLng position2;
                        if (i == position - 1) {
                            position2 = new LatLng(mList.get(position - 1).getAddress_lat(), mList.get(position - 1).getAddress_lng());
                            changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(position2, 16.5f, 0, 0)));
                            iv_marker.setBackgroundResource(R.mipmap.location_green);
                        } else {
                            position2 = new LatLng(mList.get(i).getAddress_lat(), mList.get(i).getAddress_lng());
                            iv_marker.setBackgroundResource(R.mipmap.location_blue);
                        }
                        // anchor(0.5, 0.5) puts the icon's centre on the coordinate; the title
                        // keeps the 1-based number so later taps still resolve.
                        Marker merchantMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(position2).title((i + 1) + ""));
                        merchantMarker.setIcon(BitmapDescriptorFactory.fromView(view));
                    }
                }
                // Returning true consumes the tap, so the map does not run its own default marker
                // handling.
                return true;
            }
        });
    }

    private void initData() {
        intent = getIntent();
        // TYPE defaults to 1 when absent. Type 1 is category mode: the title and TYPECODE come
        // from the intent and the filter icon is shown. Type 2 is keyword mode: name is forced
        // empty so getData uses the keyword endpoint, and the filter icon is hidden. Any other
        // TYPE loads nothing.
        if (intent.getIntExtra("TYPE", 1) == 1) {
            name = intent.getStringExtra("NAME");
            category = intent.getStringExtra("TYPECODE");
            activityTradeClassifyDetailsNameTv.setText(name);
            activityTradeClassifyDetailsTypeIv.setVisibility(View.VISIBLE);
            getData(page, keywords);
        } else if (intent.getIntExtra("TYPE", 1) == 2) {
            keywords = intent.getStringExtra("KEYWORDS");
            activityTradeClassifyDetailsNameTv.setText(keywords);
            name = "";
            activityTradeClassifyDetailsTypeIv.setVisibility(View.GONE);
            getData(page, keywords);
        }
    }

    private void initView() {
        // Pressing the keyboard's search action opens a new instance of this screen in keyword
        // mode instead of filtering the current list.
        activityTradeClassifyDetailsSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String serviceStr = activityTradeClassifyDetailsSearchEdit.getText().toString();
                    if (TextUtils.isEmpty(serviceStr)) {
                        Toast.makeText(TradeClassifyDetailsActivity.this, R.string.key_words_empty, Toast.LENGTH_SHORT).show();
                    } else {
                        Intent searchIntent = new Intent(TradeClassifyDetailsActivity.this, TradeClassifyDetailsActivity.class);
                        searchIntent.putExtra("TYPE", 2);
                        searchIntent.putExtra("KEYWORDS", serviceStr);
                        startActivity(searchIntent);
                    }
                }
                // Returning false leaves the editor's own handling of the action in place.
                return false;
            }
        });
        activityTradeClassifyDetailsCityTv.setOnClickListener(this);
        activityTradeClassifyDetailsSearchIv.setOnClickListener(this);
        activityTradeClassifyDetailsTypeIv.setOnClickListener(this);
        activityTradeClassifyDetailsCityTv.setText(PublicStaticData.cityName);

        adapter = new MerchantAdapter();
        activityTradeClassifyDetailsLv.setAdapter(adapter);
        // Pull-down restarts at page 1 and pull-up asks for the next page; both set refresh to 1,
        // so no progress dialog is shown and, for pages above 1, the response is appended.
        activityTradeClassifyDetailsLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                refresh = 1;
                getData(page, keywords);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                refresh = 1;
                getData(page, keywords);
            }
        });
        activityTradeClassifyDetailsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Rows are taken as one position above their mList index, so a tap at position 1
                // opens mList.get(0).
                Intent intent = new Intent(getApplicationContext(), MerchantDetailsActivity.class);
                intent.putExtra("msgId", mList.get(i - 1).getId());
                intent.putExtra("lat", mList.get(i - 1).getAddress_lat());
                intent.putExtra("lng", mList.get(i - 1).getAddress_lng());
                intent.putExtra("tel", mList.get(i - 1).getPhone());
                intent.putExtra("title", mList.get(i - 1).getName());
                // The whole merchant object is passed along with its separate fields.
                intent.putExtra("MerchantBean", mList.get(i - 1));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_trade_classify_details_city_tv:
                /**
                 * 选择城市
                 */
                Intent locationIntent = new Intent(getApplicationContext(), ChooseCityActivity.class);
                // The chosen city comes back in onActivityResult under I_REQUEST_LOCATION.
                startActivityForResult(locationIntent, I_REQUEST_LOCATION);
                break;
            case R.id.activity_trade_classify_details_search_iv:
                // Same behaviour as the keyboard search action: empty text only shows a toast,
                // otherwise a new keyword-mode screen opens.
                String serviceStr = activityTradeClassifyDetailsSearchEdit.getText().toString();
                if (TextUtils.isEmpty(serviceStr)) {
                    Toast.makeText(this, R.string.key_words_empty, Toast.LENGTH_SHORT).show();
                } else {
                    Intent searchIntent = new Intent(this, TradeClassifyDetailsActivity.class);
                    searchIntent.putExtra("TYPE", 2);
                    searchIntent.putExtra("KEYWORDS", serviceStr);
                    startActivity(searchIntent);
                }
                break;
            case R.id.activity_trade_classify_details_type_iv:
                View inflate = getLayoutInflater().inflate(R.layout.shaixuan_dialog, null);
                // The popup has a fixed width and is shown as a dropdown offset 600 pixels to the
                // right of the header row; setFocusable lets its views take touches and input.
                final PopupWindow popup = new PopupWindow(inflate, (int) getResources().getDimension(R.dimen.Long_250dp), ViewGroup.LayoutParams.WRAP_CONTENT, false);
                popup.setContentView(inflate);
                popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                popup.setFocusable(true);
                popup.showAsDropDown(activityTradeClassifyDetailsRel, 600, 0);

                ListView lv_shaixuan_category = (ListView) inflate.findViewById(R.id.lv_shaixuan_category);
                ImageView iv_shaixuan_dialog_clear = (ImageView) inflate.findViewById(R.id.iv_shaixuan_dialog_clear);
                ImageView iv_shaixuan_dialog_x = (ImageView) inflate.findViewById(R.id.iv_shaixuan_dialog_x);
                TextView emptyView = (TextView) inflate.findViewById(R.id.ll_rv_empty_view);

                // A new adapter is made each time the popup opens, and getHY notifies whichever
                // adapter is current.
                sxAdapter = new MySXAdapter();
                lv_shaixuan_category.setAdapter(sxAdapter);
                lv_shaixuan_category.setEmptyView(emptyView);

                // Categories are fetched only when a TYPECODE extra exists; without it the list
                // stays empty and the empty view shows.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("TYPECODE"))) {
                    getHY();
                }

                iv_shaixuan_dialog_x.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popup.dismiss();
                    }
                });
                iv_shaixuan_dialog_clear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clear restores both filters from the launching intent and reloads page 1
                        // with them.
                        category = getIntent().getStringExtra("TYPECODE");
                        keywords = getIntent().getStringExtra("KEYWORDS");
                        popup.dismiss();
                        page = 1;
                        getData(page, keywords);
                    }
                });
                lv_shaixuan_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Choosing a category keeps the current keywords, resets to page 1 and
                        // loads with the picked code; refresh is left as it is.
                        page = 1;
                        category = CList.get(i).getCode();
                        getData(page, keywords);
                        popup.dismiss();
                    }
                });
                break;
        }
    }

    private void getHY() {
        // Code 10 takes its list from a separate endpoint keyed by the current region; any other
        // code asks for the categories under that code.
        String code = getIntent().getStringExtra("TYPECODE");
        String url = "";
        if (code.equals("10")) {
            url = HttpURL.GetGovList + "?regionCode=" + PublicStaticData.cityId;
        } else {
            url = HttpURL.GetCategoryBycode + "?code=" + code;
        }
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("行业", result);
                GetAllHyBean zh = JSONObject.parseObject(result, GetAllHyBean.class);
                // Only a status of 0 replaces CList; other statuses and network failures leave the
                // popup list as it was.
                if (zh.getMsg().getStatus() == 0) {
                    CList.clear();
                    CList.addAll(zh.getData().getCategory());
                    sxAdapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onError(Throwable throwable, boolean b) {

            }
            @Override
            public void onCancelled(Callback.CancelledException e) {

            }
            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Lists the filter categories in CList by name, recycling row views through a holder kept in
     * the view tag.
     */
    class MySXAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return CList.size();
        }

        @Override
        public Object getItem(int i) {
            return CList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.shaixuan_category_item, null);
                holder.tv_shaixuan_category_item = (TextView) view.findViewById(R.id.tv_shaixuan_category_item);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_shaixuan_category_item.setText(CList.get(i).getName());
            return view;
        }

        class ViewHolder {
            TextView tv_shaixuan_category_item;
        }
    }

    /**
     * moveCamera jumps the camera straight to the new position rather than animating there.
     */
    private void changeCamera(CameraUpdate update) {
        aMap.moveCamera(update);
    }

    /**
     * 获取商家
     */
    private void getData(int page, String keywords) {
        // Builds one POST for the given page and chooses the endpoint from name. An empty name
        // (keyword mode) and any unknown title use the keyword endpoint. The two fixed titles
        // tested next share one endpoint and differ only in the code sent, and the third fixed
        // title uses its own endpoint without keywords. Every request asks for 20 merchants and
        // sends the current region and position.
        double lat = PublicStaticData.lat;
        double lng = PublicStaticData.lng;
        RequestParams params;
        if (TextUtils.isEmpty(name)) {
            params = new RequestParams(HttpURL.Slist);
            params.addBodyParameter("page", "" + page);
            params.addBodyParameter("limit", "20");
            params.addBodyParameter("keywords", keywords);
            params.addBodyParameter("regionCode", PublicStaticData.cityId);
            params.addBodyParameter("lat", "" + lat);
            params.addBodyParameter("lng", "" + lng);
        } else if (name.equals("重点行业") || name.equals("本地特色")) {
            params = new RequestParams(HttpURL.getmList);
            params.addBodyParameter("page", "" + page);
            params.addBodyParameter("limit", "20");
            if (name.equals("重点行业")) {
                params.addBodyParameter("code", "6666");
            } else {
                params.addBodyParameter("code", "3333");
            }
            params.addBodyParameter("regionCode", PublicStaticData.cityId);
            params.addBodyParameter("categoryCode", category);
            params.addBodyParameter("lat", "" + lat);
            params.addBodyParameter("lng", "" + lng);
        } else if (name.equals("龙头企业")) {
            params = new RequestParams(HttpURL.getmList2);
            params.addBodyParameter("page", "" + page);
            params.addBodyParameter("limit", "20");
            params.addBodyParameter("regionCode", PublicStaticData.cityId);
            params.addBodyParameter("categoryCode", category);
            params.addBodyParameter("lat", "" + lat);
            params.addBodyParameter("lng", "" + lng);
        } else {
            params = new RequestParams(HttpURL.Slist);
            params.addBodyParameter("page", "" + page);
            params.addBodyParameter("limit", "20");
            params.addBodyParameter("keywords", keywords);
            params.addBodyParameter("regionCode", PublicStaticData.cityId);
            params.addBodyParameter("categoryCode", category);
            params.addBodyParameter("lat", "" + lat);
            params.addBodyParameter("lng", "" + lng);
        }

        // Only ordinary loads show the progress dialog; pull gestures rely on the list's own
        // indicator.
        if (refresh == 0) {
            SystemUtils.showPD(this);
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("获取商家", result);
                if (refresh == 0) {
                    SystemUtils.dismissPD();
                }
                // Markers are removed before parsing so each branch below draws the current list
                // from scratch.
                aMap.clear();
                activityTradeClassifyDetailsLv.onRefreshComplete();
                try {
                    GetCodeBean2 zh = JSONObject.parseObject(result, GetCodeBean2.class);
                    if (zh.getMsg().getStatus() == 0) {
                        // page here is this call's argument, not the field, so each response is
                        // judged by the page it asked for. The list is replaced unless this was a
                        // pull for a page above 1: e.g. pull-up from page 1 sends page 2 with
                        // refresh 1 and appends, while pull-down sends page 1 and replaces.
                        if (page == 1) {
                            mList.clear();
                        }
                        if (refresh == 0) {
                            mList.clear();
                        }
                        // Reset so the next load not started by a pull shows the dialog and
                        // replaces the list.
                        refresh = 0;
                        mList.addAll(zh.getData().getMerchant());

                        // The camera is centred at zoom 16.5 on the first merchant, and each
                        // merchant gets a marker numbered i + 1 whose title matches the number the
                        // marker click handler parses.
                        for (int i = 0; i < mList.size(); i++) {
                            LatLng HOME = new LatLng(mList.get(0).getAddress_lat(), mList.get(0).getAddress_lng());
                            changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(HOME, 16.5f, 0, 0)));

                            aMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(PublicStaticData.lat, PublicStaticData.lng))
                                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.my_location))));

                            View view = LayoutInflater.from(TradeClassifyDetailsActivity.this).inflate(R.layout.marker, null);
                            TextView tv_marker = (TextView) view.findViewById(R.id.tv_marker);
                            tv_marker.setText((i + 1) + "");

                            LatLng HOME2 = new LatLng(mList.get(i).getAddress_lat(), mList.get(i).getAddress_lng());
                            Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(HOME2).title((i + 1) + ""));
                            marker.setIcon(BitmapDescriptorFactory.fromView(view));
                        }
                        // Notified after mList changes so the rows match the markers just drawn.
                        adapter.notifyDataSetChanged();

                    } else {
                        // With refresh 0, an error status empties the list and shows the server's
                        // message. On a pull, the old list is kept and only its markers are
                        // redrawn, because clear() above removed them; a later page is asked for
                        // again by the next pull-up.
                        if (refresh == 0) {
                            mList.clear();
                            adapter.notifyDataSetChanged();
                            showToast(zh.getMsg().getDesc());
                        } else {
                            // e.g. a failed page 3 leaves the field at 2, so the next pull-up
                            // sends 3 again.
                            if (page > 1) {
                                TradeClassifyDetailsActivity.this.page = page - 1;
                            }
                            for (int i = 0; i < mList.size(); i++) {
                                View view = LayoutInflater.from(TradeClassifyDetailsActivity.this).inflate(R.layout.marker, null);
                                TextView tv_marker = (TextView) view.findViewById(R.id.tv_marker);
                                tv_marker.setText((i + 1) + "");

                                LatLng HOME = new LatLng(mList.get(i).getAddress_lat(), mList.get(i).getAddress_lng());
                                Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(HOME).title((i + 1) + ""));
                                marker.setIcon(BitmapDescriptorFactory.fromView(view));
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parse failure leaves mList unchanged, ends the pull indicator and shows a
                    // toast; the progress dialog is closed by onFinished.
                    activityTradeClassifyDetailsLv.onRefreshComplete();
                    showToast("数据解析失败，请稍候重试");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Only a toast is shown; the list and markers are left as they were, the pull
                // indicator closes, and a later page is asked for again by the next pull-up.
                LogUtils.e("失败", throwable.toString());
                showToast("获取数据失败，请检查网络连接");
                activityTradeClassifyDetailsLv.onRefreshComplete();
                if (page > 1) {
                    TradeClassifyDetailsActivity.this.page = page - 1;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error, so the progress dialog closes on every path,
                // including a failed ordinary load.
                SystemUtils.dismissPD();
            }
        });
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // Draws only the first returned driving path, after clearing the merchant markers; code 27
        // shows a network message and other failure codes show nothing.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                driveRouteResult = result;
                DrivePath drivePath = driveRouteResult.getPaths().get(0);
                aMap.clear();
                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                        this, aMap, drivePath,
                        driveRouteResult.getStartPos(),
                        driveRouteResult.getTargetPos());
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();
                // zoomToSpan fits the camera to the drawn route once the overlay is on the map.
                drivingRouteOverlay.zoomToSpan();
            } else {
                showToast("对不起，没有搜索到相关数据！");
            }
        } else if (rCode == 27) {
            showToast("搜索失败,请检查网络连接！");
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView is told about each lifecycle step (create, resume, pause, destroy) alongside
        // the activity.
        activityTradeClassifyDetailsMap.onDestroy();
        aMap.clear();
    }

    /**
     * Rows for mList, recycling views through a holder in the view tag; each row shows an image,
     * name, address, phone and a years value.
     */
    class MerchantAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(TradeClassifyDetailsActivity.this, R.layout.item_hot_merchant, null);
                holder = new ViewHolder();
                holder.rl_iv_anniversary_bg = (ImageView) convertView.findViewById(R.id.rl_iv_anniversary_bg);
                holder.ll_tv_merchant_anniversary = (TextView) convertView.findViewById(R.id.ll_tv_merchant_anniversary);
                holder.ll_tv_merchant_name = (TextView) convertView.findViewById(R.id.ll_tv_merchant_name);
                holder.ll_tv_phone = (TextView) convertView.findViewById(R.id.ll_tv_phone);
                holder.ll_tv_merchant_address = (TextView) convertView.findViewById(R.id.ll_tv_merchant_address);
                holder.ll_iv_merchant_pic = (ImageView) convertView.findViewById(R.id.ll_iv_merchant_pic);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MerchantBean merchantBean = mList.get(position);

            // xUtils loads the merchant's image URL into the row's image view.
            x.image().bind(holder.ll_iv_merchant_pic, merchantBean.getImg_url());
            holder.ll_tv_merchant_name.setText(merchantBean.getName());
            holder.ll_tv_merchant_address.setText("地址：" + merchantBean.getAddress());
            // An empty or null phone shows a fixed fallback text instead.
            if (!TextUtils.isEmpty(merchantBean.getPhone())) {
                holder.ll_tv_phone.setText("电话：" + merchantBean.getPhone());
            } else {
                holder.ll_tv_phone.setText("电话：转114");
            }
            // Shows dept_duty followed by a fixed suffix.
            holder.ll_tv_merchant_anniversary.setText(merchantBean.getDept_duty() + "年");
            return convertView;
        }

        class ViewHolder {
            ImageView ll_iv_merchant_pic;
            TextView ll_tv_merchant_address;
            TextView ll_tv_phone;
            TextView ll_tv_merchant_name;
            TextView ll_tv_merchant_anniversary;
            ImageView rl_iv_anniversary_bg;
        }
    }

    /**
     * 返回城市
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or any other request code changes nothing.
        if (requestCode == I_REQUEST_LOCATION && resultCode == Activity.RESULT_OK) {
            String countyName = data.getStringExtra("cityName");
            String cityName = data.getStringExtra("EName");
            // When the picked county is the fixed 市区 entry, the city name from EName is shown
            // instead.
            if (countyName.equals("市区")) {
                activityTradeClassifyDetailsCityTv.setText(cityName);
            } else {
                activityTradeClassifyDetailsCityTv.setText(countyName);
            }
            // Reloads from page 1; refresh is left as it is, so after a completed load the list is
            // replaced and the progress dialog is shown.
            page = 1;
            getData(1, keywords);
        }
    }

    /**
     * Page name reported to Umeng analytics; onResume and onPause pair onPageStart with onPageEnd
     * under it.
     */
    private String mPageName = "TradeClassifyDetailsActivity";

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
        // Forwarded so the map resumes and pauses together with the activity.
        activityTradeClassifyDetailsMap.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
        activityTradeClassifyDetailsMap.onPause();
    }
}
