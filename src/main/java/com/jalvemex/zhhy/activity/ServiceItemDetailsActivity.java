/*
 * Shows a paged list of merchants from a POST endpoint, both as rows in a pull-to-refresh list and
 * as numbered markers on an AMap map, with a popup filter built from a two-level category tree.
 * onCreate reads the intent extras and starts two async loads: getHY fills CList for the filter,
 * and getData fills mList. Both MyAdapter and the marker loops read mList, so row n and the marker
 * titled "n" are the same merchant. The fields page and refresh carry paging state across
 * requests: pull gestures change them before calling getData, and the callbacks reset them. The
 * host activity's lifecycle calls are forwarded to the MapView and to MobclickAgent.
 */
package com.jalvemex.zhhy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.jalvemex.zhhy.model.GetAllHyBean;
import com.jalvemex.zhhy.model.GetAllHyBean4;
import com.jalvemex.zhhy.Bean.GetAllHyBean5;
import com.jalvemex.zhhy.model.GetCodeBean2;
import com.jalvemex.zhhy.model.MerchantBean;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.http.HttpURL;
import com.jalvemex.zhhy.utils.GetHttp;
import com.jalvemex.zhhy.view.ListViewForScrollView;
import com.jalvemex.zhhy.utils.MapContainer;
import com.jalvemex.zhhy.utils.PublicStaticData;
import com.jalvemex.zhhy.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements RouteSearch.OnRouteSearchListener, but only the driving-route callback does any work.
 * The bus, walk and ride callbacks are empty because the interface requires them.
 */
public class ServiceItemDetailsActivity extends BaseActivity implements View.OnClickListener, RouteSearch.OnRouteSearchListener {
    MapView mMapView = null;
    private AMap aMap;
    /**
     * The merchant rows on screen. Index i appears as list row i + 1, with the title prefix
     * "i+1.", and as the marker titled i + 1.
     */
    private List<MerchantBean> mList = new ArrayList<>();
    private PullToRefreshListView lv_forscrollview;
    private MyAdapter adapter;
    /**
     * The 1-based page of the latest request. A pull-up increments it before asking, and the
     * callbacks step it back when a pull-up fails or returns no rows.
     */
    private int page = 1;
    private int click = 0;
    private DriveRouteResult driveRouteResult; // 绘制路线
    private RouteSearch routeSearch;
    private ImageView iv_act_serv_details_goneorvis;
    private MapContainer con;
    private ImageView iv_activity_service_itemdetails_layout_gq;
    /**
     * Top-level categories from getHY. Each entry has a children list and an open flag that
     * MySXAdapter uses to expand one row.
     */
    private List<GetAllHyBean4> CList = new ArrayList<>();
    private String code = "";
    private MySXAdapter sxAdapter;
    private MyTAdapter tAdapter;
    /**
     * Sent as categoryCode on every list request. It starts as the intent's "category" extra and
     * is replaced by the code of a second-level pick in the filter.
     */
    private String category = "";
    /**
     * The children of the category last tapped in the filter. Every MyTAdapter instance reads this
     * one shared list.
     */
    private List<GetAllHyBean5> Dlist = new ArrayList<>();
    /**
     * Total result count from the last successful response. It is shown in the popup's total label
     * and set to 0 on an error status or a parse failure.
     */
    private int gj = 0;
    /**
     * The name of the top-level category last opened in the filter. Click1 uses it as the prefix
     * of the subtitle; onCreate's local title does not set it.
     */
    private String title;
    private final String mPageName = "ServiceItemDetailsActivity";
    private TextView tv_total;
    private String keywords;
    /**
     * Total label inside the filter popup. It is null until the popup is first opened, so getData
     * checks it before writing.
     */
    private TextView dialog_total;
    /**
     * Section name from the intent. getData picks its URL and parameters by this value, and a
     * second-level pick sets it to "" so the first branch (Slist with keywords) is used.
     */
    private String name = "";
    private TextView tv_act_serv_itemdetails_llll;
    /**
     * 1 while the request started by a pull gesture is in flight, otherwise 0. At 0, getData shows
     * and dismisses the progress dialog and the success path replaces mList instead of appending.
     */
    private int refresh = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_service_itemdetails_layout);

        // This local title shadows the title field, so the field stays null until a category is
        // opened in the filter.
        String title = getIntent().getStringExtra("title");
        name = getIntent().getStringExtra("name");
        tv_act_serv_itemdetails_llll = (TextView) findViewById(R.id.tv_act_serv_itemdetails_llll);
        // The subtitle shows the keywords extra when present; otherwise it shows "name —— title"
        // built from the other two extras.
        if (getIntent().getStringExtra("keywords") == null) {
            tv_act_serv_itemdetails_llll.setText(name + " —— " + title);
        }else{
            tv_act_serv_itemdetails_llll.setText("" + getIntent().getStringExtra("keywords"));
        }
        getMyTitle().setText(title);
        getSearchLay().setVisibility(View.VISIBLE);
        getmIvRight().setBackgroundResource(R.mipmap.service_home);
        getSearchLay().setOnClickListener(this);
        initView();

        // getHY and getData both run asynchronously, and their responses can arrive in either
        // order. They touch different lists, CList and mList.
        getHY();//获取分类信息
        // category is read before the first getData call, so the initial request already carries
        // the intent's category code.
        category = getIntent().getStringExtra("category");
        getData(page);//获取列表数据

        // Driving-route results arrive in onDriveRouteSearched, which clears the map and draws the
        // first path.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);


        /**
         * 初始化地图操作
         */
        mMapView = (MapView) findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);// 此方法必须重写

        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // The own-location marker is added without a title. The marker click listener relies on
        // that null title to tell it apart from merchant markers.
        LatLng latLng = new LatLng(PublicStaticData.lat, PublicStaticData.lng);
        aMap.clear();
        aMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.my_location))));
        //标记的点击事件
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Merchant markers carry their 1-based row number as the title, so parsing it
                // gives back the list position.
                final String pMarker = marker.getTitle();     //点击的哪个marker
                // the own-location marker has no title
                if (pMarker == null) {
                    return true;
                }
                // The whole map is cleared and then redrawn: the own-location marker plus one
                // marker per row, with the tapped one in green. For example, tapping marker "3"
                // gives position 3, and at i == 2 that merchant gets the green pin and the camera
                // centres on it at zoom 11.
                aMap.clear();
                if(!pMarker.equals("0")){
                final int position = Integer.parseInt(pMarker);
                // position is used without subtracting 1 because the refreshable ListView has one
                // leading row. This is the same offset that onItemClick removes with position - 1.
                lv_forscrollview.getRefreshableView().setSelection(position);

                LatLng latLng = new LatLng(PublicStaticData.lat, PublicStaticData.lng);
                aMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.my_location))));
                for (int i = 0; i < mList.size(); i++) {
                    // Each marker icon is a freshly inflated layout holding the row number and a
                    // pin image. BitmapDescriptorFactory.fromView turns the view into the marker
                    // bitmap.
                    View view = LayoutInflater.from(ServiceItemDetailsActivity.this).inflate(R.layout.marker, null);
                    TextView tv_marker = (TextView) view.findViewById(R.id.tv_marker);
                    ImageView iv_marker = (ImageView) view.findViewById(R.id.iv_marker);
                        tv_marker.setText(i + 1 + "");
                    LatLng ll;
                    if(i == position - 1){
                        ll = new LatLng(mList.get(position-1).getAddress_lat(), mList.get(position-1).getAddress_lng());
                        // CameraPosition(target, zoom 11, tilt 0, bearing 0) centres the map on
                        // the tapped merchant without animation, through moveCamera.
                        changeCamera(
                                CameraUpdateFactory.newCameraPosition(new CameraPosition(ll, 11, 0, 0)));
                        iv_marker.setBackgroundResource(R.mipmap.location_green);
                    }else{
                        ll = new LatLng(mList.get(i).getAddress_lat(), mList.get(i).getAddress_lng());
                        iv_marker.setBackgroundResource(R.mipmap.location_blue);
                    }
                    Marker merchantMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(ll).title(i + 1 + ""));
                    merchantMarker.setIcon(BitmapDescriptorFactory.fromView(view));
                }
                }
                return true;
            }
        });

    }

    /**
     * Fetches the full category tree with a GET request. Status 0 replaces CList and refreshes the
     * filter adapter; any other status shows the server's desc text. Any exception thrown while
     * parsing or updating is caught and ignored, which leaves CList as it was.
     */
    private void getHY() {
        GetHttp.getHttp().send(HttpRequest.HttpMethod.GET, HttpURL.JAVA_GET_ALL_HANG_YE, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    GetAllHyBean zh = JSONObject.parseObject(result, GetAllHyBean.class);
                    if (zh.getMsg().getStatus() == 0) {
                        CList.clear();
                        CList.addAll(zh.getData().getCategory());
                        sxAdapter.notifyDataSetChanged();
                    } else {
                        show(zh.getMsg().getDesc());
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                show(msg);
            }
        });
    }

    /**
     * 改变地图位置
     */
    private void changeCamera(CameraUpdate update) {
        // moveCamera jumps to the new position immediately. Every camera change in this class goes
        // through here.
        aMap.moveCamera(update);
    }

    /**
     * Every branch sends page, limit 20, regionCode, categoryCode, lat and lng, and they differ as
     * follows. A null or empty name, or any unlisted name, posts to Slist with keywords. "重点行业"
     * and "本地特色" post to getmList with fixed codes. "龙头企业" posts to getmList2 without keywords.
     * The page parameter shadows the field, and the callbacks use this captured value.
     */
    private void getData(int page) {
        // The keywords field is reset from the intent on every call, so the request always carries
        // the original extra.
        keywords = getIntent().getStringExtra("keywords");
        String regioncode = getIntent().getStringExtra("regioncode");
        // The user's position from PublicStaticData is sent with each request and is also where
        // the own-location marker is drawn.
        double lat = PublicStaticData.lat;
        double lng = PublicStaticData.lng;

        RequestParams params = new RequestParams();
        String url = "";
        if (name == null || name.equals("")) {
            params.addBodyParameter("page", page + "");
            params.addBodyParameter("limit", "20");
            params.addBodyParameter("keywords", keywords);
            params.addBodyParameter("regionCode", regioncode);
            params.addBodyParameter("categoryCode", category);
            params.addBodyParameter("lat", lat + "");
            params.addBodyParameter("lng", lng + "");
            url = HttpURL.Slist;
        } else {
            if (name.equals("重点行业") || name.equals("本地特色")) {
                params.addBodyParameter("page", page + "");
                params.addBodyParameter("limit", "20");
                if (name.equals("重点行业")) {
                    params.addBodyParameter("code", "6666");
                } else {
                    params.addBodyParameter("code", "3333");
                }
                params.addBodyParameter("regionCode", regioncode);
                params.addBodyParameter("categoryCode", category);
                params.addBodyParameter("lat", lat + "");
                params.addBodyParameter("lng", lng + "");
                url = HttpURL.getmList;
            } else {
                if (name.equals("龙头企业")) {
                    params.addBodyParameter("page", page + "");
                    params.addBodyParameter("limit", "20");
                    params.addBodyParameter("regionCode", regioncode);
                    params.addBodyParameter("categoryCode", category);
                    params.addBodyParameter("lat", lat + "");
                    params.addBodyParameter("lng", lng + "");
                    url = HttpURL.getmList2;
                } else {
                    params.addBodyParameter("page", page + "");
                    params.addBodyParameter("limit", "20");
                    params.addBodyParameter("keywords", keywords);
                    params.addBodyParameter("regionCode", regioncode);
                    params.addBodyParameter("categoryCode", category);
                    params.addBodyParameter("lat", lat + "");
                    params.addBodyParameter("lng", lng + "");
                    url = HttpURL.Slist;
                }
            }
            Log.e("访问地址", url);
        }
        // Only loads started by code show the blocking progress dialog; pull gestures rely on the
        // list's own refresh indicator.
        if(refresh == 0){
            SystemUtils.showPD(this);
        }
        GetHttp.getHttp().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if(refresh == 0){
                    SystemUtils.dismissPD();
                }
                // Each response clears the map first. Markers are then redrawn from mList by the
                // status-0 branch and by the pull branch of the error-status path.
                aMap.clear();
                // Ends the pull indicator whether or not a pull was active, so the list never
                // stays stuck in the refreshing state after a response.
                lv_forscrollview.onRefreshComplete();
                try {
                    String result = responseInfo.result;
                    GetCodeBean2 zh = JSONObject.parseObject(result, GetCodeBean2.class);
                    if (zh.getMsg().getStatus() == 0) {
                        // mList is replaced when this is page 1 or a load started by code, and
                        // appended only for a pull-up past page 1. For example, a pull-up from
                        // page 1 asks for page 2 with refresh 1, and 20 new rows are added after
                        // the first 20.
                        if (page == 1) {
                            mList.clear();
                        }
                        if(refresh == 0){
                            mList.clear();
                        }
                        // Reset before the marker and count updates so the next load started by
                        // code shows the dialog again.
                        refresh = 0;
                        gj = zh.getData().getTotal();
                        // A pull-up past the end brings no rows: page steps back, so the next
                        // pull-up asks for the same page again.
                        if (page > 1 && zh.getData().getMerchant().isEmpty()) {
                            ServiceItemDetailsActivity.this.page = page - 1;
                        }
                        mList.addAll(zh.getData().getMerchant());
                        tv_total.setText("共" + zh.getData().getTotal() + "个结果");
                        if (dialog_total != null) {
                            dialog_total.setText("共" + gj + "个结果");
                        }
                        // Redraws all markers from mList, numbering them i + 1 to match the row
                        // titles. The camera is recentred on the first merchant at zoom 11 on each
                        // pass, and the own-location marker is re-added alongside.
                        for (int i = 0; i < mList.size(); i++) {
                            LatLng ll = new LatLng(mList.get(0).getAddress_lat(), mList.get(0).getAddress_lng());
                            changeCamera(
                                    CameraUpdateFactory.newCameraPosition(new CameraPosition(ll, 11, 0, 0)));
                            aMap.addMarker(new MarkerOptions()
                                    .position(new LatLng(PublicStaticData.lat, PublicStaticData.lng))
                                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.my_location))));
                            View view = LayoutInflater.from(ServiceItemDetailsActivity.this).inflate(R.layout.marker, null);
                            TextView tv_marker = (TextView) view.findViewById(R.id.tv_marker);
                            tv_marker.setText(i + 1 + "");
                            LatLng ll2 = new LatLng(mList.get(i).getAddress_lat(), mList.get(i).getAddress_lng());
                            // Anchor 0.5/0.5 centres the icon on the coordinate, and the title
                            // holds the row number that the marker click listener parses.
                            Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(ll2).title(i + 1 + ""));
                            marker.setIcon(BitmapDescriptorFactory.fromView(view));
                        }
                        // The adapter is notified after mList is final, so the rows and markers
                        // match the same list contents.
                        adapter.notifyDataSetChanged();
                    } else {
                        // On a non-zero status, a load started by code empties the list and both
                        // totals and shows the server's desc. A pull instead keeps the current
                        // rows and only redraws their markers on the map cleared above.
                        if(refresh == 0){
                            mList.clear();
                            gj = 0;
                            adapter.notifyDataSetChanged();
                            tv_total.setText("共0个结果");
                            if (dialog_total != null) {
                                dialog_total.setText("共" + gj + "个结果");
                            }
                            show(zh.getMsg().getDesc());
                        }else{
                            for (int i = 0; i < mList.size(); i++) {
                                View view = LayoutInflater.from(ServiceItemDetailsActivity.this).inflate(R.layout.marker, null);
                                TextView tv_marker = (TextView) view.findViewById(R.id.tv_marker);
                                tv_marker.setText(i + 1 + "");
                                LatLng ll2 = new LatLng(mList.get(i).getAddress_lat(), mList.get(i).getAddress_lng());
                                Marker marker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(ll2).title(i + 1 + ""));
                                marker.setIcon(BitmapDescriptorFactory.fromView(view));
                            }
                            // The pull is over: the next load started by code shows the dialog
                            // again, and a failed pull-up gives its page back.
                            refresh = 0;
                            ServiceItemDetailsActivity.this.page = Math.max(1, page - 1);
                        }
                    }
                } catch (Exception e) {
                    // A parse failure zeroes both counters but leaves mList and its rows as they
                    // were. A pull is over, and a pull-up gives its page back.
                    lv_forscrollview.onRefreshComplete();
                    if (refresh == 1) {
                        refresh = 0;
                        ServiceItemDetailsActivity.this.page = Math.max(1, page - 1);
                    }
                    gj = 0;
                    if (dialog_total != null) {
                        dialog_total.setText("共" + gj + "个结果");
                    }
                    tv_total.setText("共0个结果");
                    show(e.toString());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                lv_forscrollview.onRefreshComplete();
                show(msg);
                // On failure the pull flag is reset here, because the success path that would
                // reset it never runs, and a failed pull-up gives its page back.
                if(refresh == 0){
                    SystemUtils.dismissPD();
                }else{
                    refresh = 0;
                    ServiceItemDetailsActivity.this.page = Math.max(1, page - 1);
                }
            }
        });
    }


    /**
     * Binds the map-resize handle, the filter button and the merchant list. It also wires the pull
     * gestures that drive the page and refresh fields used by getData.
     */
    private void initView() {
        tv_total = (TextView) findViewById(R.id.tv_total);
        final RelativeLayout middle = (RelativeLayout) findViewById(R.id.middle);
        iv_act_serv_details_goneorvis = (ImageView) findViewById(R.id.iv_act_serv_details_goneorvis);
        // Dragging this handle resizes the map. During a move, the height follows the finger's raw
        // Y minus the handle's top and bottom and the title height.
        iv_act_serv_details_goneorvis.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mMapView.getLayoutParams();
                int h = (int) getResources().getDimension(R.dimen.base_title_high);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        params.height = (int) event.getRawY() - v.getBottom() - v.getTop() - h;
                        mMapView.setLayoutParams(params);
                        break;
                    // On release the height snaps to one of three values. For example, with a 1920
                    // display and h = 100, height is 2020: a drag value below 505 collapses the
                    // map to 0, above (2020 - 100) * 3 / 5 = 1152 fills the remaining screen, and
                    // anything between uses the x600 dimension.
                    case MotionEvent.ACTION_UP:
                        int height = getWindowManager().getDefaultDisplay().getHeight() + h;
                        if ((int) event.getRawY() - v.getBottom() - v.getTop() - h < height / 4) {
                            params.height = 0;
                        } else if ((int) event.getRawY() - v.getBottom() - v.getTop() - h > (height - h) * 3 / 5) {
                            Rect frame = new Rect();
                            getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                            int statusBarHeight = frame.top;
                            // The full height subtracts the title, the middle bar, the height from
                            // getrl_height() and the status bar, whose size is read as the top of
                            // the visible window frame.
                            params.height = height - h - middle.getHeight() - getrl_height() - statusBarHeight;
                        } else {
                            params.height = (int) getResources().getDimension(R.dimen.x600);
                        }
                        mMapView.setLayoutParams(params);
                        break;
                    case MotionEvent.ACTION_CANCEL:

                        break;
                }
                // Returning true consumes every event, including ACTION_DOWN, so the handle keeps
                // receiving the move and up events of the same gesture.
                return true;
            }
        });
        iv_activity_service_itemdetails_layout_gq = (ImageView) findViewById(R.id.iv_activity_service_itemdetails_layout_gq);
        iv_activity_service_itemdetails_layout_gq.setOnClickListener(this);

        lv_forscrollview = (PullToRefreshListView) findViewById(R.id.lv_forscrollview);
        lv_forscrollview.setFocusable(false);
        adapter = new MyAdapter();
        lv_forscrollview.setAdapter(adapter);
        // position counts the list's leading row, so mList index is position - 1. The tap opens
        // the merchant's details with its id, coordinates, phone, name and the whole bean, and
        // moves the map to that merchant.
        lv_forscrollview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ServiceItemDetailsActivity.this, MerchantDetailsActivity.class);
                intent.putExtra("msgId", mList.get(position - 1).getId());
                intent.putExtra("lat", mList.get(position - 1).getAddress_lat());
                intent.putExtra("lng", mList.get(position - 1).getAddress_lng());
                intent.putExtra("tel", mList.get(position - 1).getPhone());
                intent.putExtra("title", mList.get(position - 1).getName());
                intent.putExtra("MerchantBean", mList.get(position - 1));
                startActivity(intent);
                LatLng ll = new LatLng(mList.get(position - 1).getAddress_lat(), mList.get(position - 1).getAddress_lng());
                changeCamera(
                        CameraUpdateFactory.newCameraPosition(new CameraPosition(ll, 11, 0, 0)));
            }
        });
        //下拉刷新
        lv_forscrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down asks for page 1 with refresh 1. Because page == 1, the success path
                // still replaces mList, but no progress dialog is shown.
                page = 1;
                refresh = 1;
                getData(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page advances before the request. A failed or empty pull-up steps it back.
                page++;
                // With refresh 1 the response is appended to mList. For example, going from page 3
                // to page 4 and getting no rows puts page back to 3.
                refresh = 1;
                getData(page);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_activity_service_itemdetails_layout_gq:
                //筛选
                View inflate = getLayoutInflater().inflate(R.layout.shaixuan_dialog, null);

                // The popup is x480 wide and wraps its content height. Making it focusable lets it
                // take touches and the soft keyboard.
                final PopupWindow popup = new PopupWindow(inflate, (int) getResources().getDimension(R.dimen.x480), ViewGroup.LayoutParams.WRAP_CONTENT, false);
                popup.setContentView(inflate);
                popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                // 设置popupwindow能够获取软键盘
                popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                popup.setFocusable(true);// 设置popupwindow可点击
                popup.showAsDropDown(getSearchLay());
                final ListView lv_shaixuan_category = (ListView) inflate.findViewById(R.id.lv_shaixuan_category);
                ImageView iv_shaixuan_dialog_clear = (ImageView) inflate.findViewById(R.id.iv_shaixuan_dialog_clear);
                ImageView iv_shaixuan_dialog_x = (ImageView) inflate.findViewById(R.id.iv_shaixuan_dialog_x);
                dialog_total = (TextView) inflate.findViewById(R.id.dialog_total);
                dialog_total.setText("共" + gj + "个结果");
                sxAdapter = new MySXAdapter();
                lv_shaixuan_category.setAdapter(sxAdapter);
                iv_shaixuan_dialog_x.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                    }
                });
                iv_shaixuan_dialog_clear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the filter restores the category, keywords, section name, title
                        // and subtitle from the intent and reloads page 1. refresh stays 0, so the
                        // list is replaced.
                        category = getIntent().getStringExtra("category");
                        keywords = getIntent().getStringExtra("keywords");
                        name = getIntent().getStringExtra("name");
                        popup.dismiss();
                        page = 1;
                        // code is reset along with page, so the reload that follows starts from
                        // page 1.
                        code = "";
                        String title = getIntent().getStringExtra("title");
                        getMyTitle().setText(title);
                        if (keywords == null) {
                            tv_act_serv_itemdetails_llll.setText(name + " —— " + title);
                        } else {
                            tv_act_serv_itemdetails_llll.setText("" + keywords);
                        }
                        getData(page);
                    }
                });
                lv_shaixuan_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    }
                });
                break;
            // Tapping the title bar's search layout, whose id this case matches, returns to
            // MainActivity and finishes this screen.
            case R.id.base_ll_search:
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Second-level category list inside an expanded top-level row. It reads the shared Dlist and
     * highlights the row at select.
     */
    class MyTAdapter extends BaseAdapter {
        /**
         * -1 means no child is highlighted. Every adapter instance starts this way, because
         * MySXAdapter creates a new one on each bind.
         */
        private int select = -1;

        public void setSelect(int i) {
            select = i;
        }

        @Override
        public int getCount() {
            return Dlist.size();
        }

        @Override
        public Object getItem(int position) {
            return Dlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewEholder holder = null;

            if (convertView == null) {
                holder = new ViewEholder();
                convertView = getLayoutInflater().inflate(R.layout.erji_item, null);
                holder.tv_shaixuan_erji_category_item = (TextView) convertView.findViewById(R.id.tv_shaixuan_erji_category_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewEholder) convertView.getTag();
            }
            holder.tv_shaixuan_erji_category_item.setText(Dlist.get(position).getName());
            // The click listener is replaced on each bind so a recycled view acts on its current
            // position.
            holder.tv_shaixuan_erji_category_item.setOnClickListener(new Click1(position));
            // The selected child gets white text on the blue stroke background; every other child
            // gets color666 text on the white stroke background.
            if (position == select) {
                holder.tv_shaixuan_erji_category_item.setTextColor(Color.WHITE);
                holder.tv_shaixuan_erji_category_item.setBackgroundResource(R.drawable.bg_stroke_blue);
            } else {
                holder.tv_shaixuan_erji_category_item.setTextColor(getResources().getColor(R.color.color666));
                holder.tv_shaixuan_erji_category_item.setBackgroundResource(R.drawable.bg_stroke_white);
            }
            return convertView;
        }

        class Click1 implements View.OnClickListener {
            int i;

            public Click1(int i) {
                this.i = i;
            }

            @Override
            public void onClick(View v) {
                // Picking a child sets page to 1, highlights the child and uses its code as
                // category. Setting name to "" sends the next getData through the first branch,
                // which posts to Slist with keywords.
                page = 1;
                setSelect(i);
                notifyDataSetChanged();
                category = Dlist.get(i).getCode();
                getMyTitle().setText(Dlist.get(i).getName());
                name = "";
                // The subtitle becomes "<top-level name> —— <child name>", using the title field
                // set when the parent category was opened.
                tv_act_serv_itemdetails_llll.setText(title + " —— " + Dlist.get(i).getName());
                getData(page);
            }
        }

        class ViewEholder {
            TextView tv_shaixuan_erji_category_item;
        }

    }

    /**
     * Top-level category list for the filter popup. Each row holds a nested child list that is
     * visible only while that category's open flag is true.
     */
    class MySXAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return CList.size();
        }

        @Override
        public Object getItem(int position) {
            return CList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.shaixuan_category_item, null);
                holder.tv_shaixuan_category_item = (TextView) convertView.findViewById(R.id.tv_shaixuan_category_item);
                holder.lv_shaixuanitem = (ListViewForScrollView) convertView.findViewById(R.id.lv_shaixuanitem);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Visibility comes from the open flag on every bind, so notifyDataSetChanged applies
            // the expand and collapse chosen in Click.
            if (!CList.get(position).getOpen()) {
                holder.lv_shaixuanitem.setVisibility(View.GONE);
            } else {
                holder.lv_shaixuanitem.setVisibility(View.VISIBLE);
            }
            holder.tv_shaixuan_category_item.setOnClickListener(new Click(position, holder.lv_shaixuanitem));
            // Each bind creates a new MyTAdapter and stores it in tAdapter. Every one of them
            // reads Dlist, which Click sets to the tapped category's children.
            tAdapter = new MyTAdapter();
            holder.lv_shaixuanitem.setAdapter(tAdapter);
            holder.tv_shaixuan_category_item.setText(CList.get(position).getName());
            return convertView;
        }

        class Click implements View.OnClickListener {
            private int i;
            ListViewForScrollView lv_shaixuanitem;

            public Click(int position, ListViewForScrollView lv) {
                this.i = position;
                this.lv_shaixuanitem = lv;
            }

            /**
             * Tapping a category points Dlist at its children. If it was open it closes; otherwise
             * every category is closed and only this one is opened, and its name goes into title.
             * For example, tapping index 2 while index 0 is open closes 0 and opens 2.
             */
            @Override
            public void onClick(View v) {
                // The nested list is made visible at once; the rebind that notifyDataSetChanged
                // triggers then sets visibility from the open flags.
                lv_shaixuanitem.setVisibility(View.VISIBLE);
                Dlist = CList.get(i).getChildren();
                if (CList.get(i).getOpen()) {
                    CList.get(i).setOpen(false);
                    notifyDataSetChanged();
                } else {
                    for (int j = 0; j < CList.size(); j++) {
                        CList.get(j).setOpen(false);
                        lv_shaixuanitem.setSelection(i);
                        if (j == i) {
                            CList.get(i).setOpen(true);
                            title = CList.get(j).getName();
                            notifyDataSetChanged();
                        }
                    }
                }
            }
        }

        class ViewHolder {
            TextView tv_shaixuan_category_item;
            private ListViewForScrollView lv_shaixuanitem;
        }

    }

    /**
     * Merchant rows backed by mList. Each title is prefixed with its 1-based number so it matches
     * the marker titled with the same number.
     */
    class MyAdapter extends BaseAdapter {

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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.activity_service_details_listitem_layout, null);
                holder.ll_listitem_call = (LinearLayout) convertView.findViewById(R.id.ll_listitem_call);
                holder.ll_act_serv_de_item_daohang = (LinearLayout) convertView.findViewById(R.id.ll_act_serv_de_item_daohang);
                holder.tv_act_serv_details_title = (TextView) convertView.findViewById(R.id.tv_act_serv_details_title);
                holder.tv_act_serv_details_address = (TextView) convertView.findViewById(R.id.tv_act_serv_details_address);
                holder.iv_act_serv_details_img = (ImageView) convertView.findViewById(R.id.iv_act_serv_details_img);
                holder.ratingbar = (RatingBar) convertView.findViewById(R.id.ratingbar);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.ratingbar.setRating(mList.get(position).getStar());
            // The row image is loaded from the merchant's image URL through the shared bitmapUtils
            // helper.
            GetHttp.bitmapUtils(ServiceItemDetailsActivity.this).display(holder.iv_act_serv_details_img, mList.get(position).getImg_url());
            holder.tv_act_serv_details_title.setText((position + 1) + "." + mList.get(position).getName());
            holder.tv_act_serv_details_address.setText(mList.get(position).getAddress());
            // New call and navigation listeners are attached on each bind, capturing the current
            // position so recycled views act on the right merchant.
            holder.ll_listitem_call.setOnClickListener(new MyCallClick(position));
            holder.ll_act_serv_de_item_daohang.setOnClickListener(new DaoHangClick(position));
            return convertView;
        }

        class MyCallClick implements View.OnClickListener {
            private int i;

            public MyCallClick(int i) {
                this.i = i;
            }

            @Override
            public void onClick(View v) {
                // A new dialog with a custom layout is built per tap. The call button sends an
                // ACTION_DIAL intent, which opens the dialer with the number filled in rather than
                // placing the call.
                final AlertDialog builder = new AlertDialog.Builder(ServiceItemDetailsActivity.this).create();
                View view1 = getLayoutInflater().inflate(R.layout.tel_dialog, null);
                TextView hujiao = (TextView) view1.findViewById(R.id.tv_tel_dialog_hujiao);
                TextView quxiao = (TextView) view1.findViewById(R.id.tv_tel_dialog_quxiao);
                TextView tv_tel_dialog_tel = (TextView) view1.findViewById(R.id.tv_tel_dialog_tel);
                String ph;
                // The dialog shows only the part before the first "/", and the dial intent below
                // passes the same number.
                if (mList.get(i).getPhone().contains("/")) {
                    ph = mList.get(i).getPhone().split("/")[0];
                } else {
                    ph = mList.get(i).getPhone();
                }
                tv_tel_dialog_tel.setText(ph);
                hujiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ph));
                        startActivity(dialIntent);
                    }
                });
                quxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });
                builder.setView(view1);
                builder.show();
            }
        }

        /**
         * Opens DaoHangActivity with the merchant's coordinates as "lat" and "lng" extras.
         */
        class DaoHangClick implements View.OnClickListener {
            int i;

            public DaoHangClick(int i) {
                this.i = i;
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ServiceItemDetailsActivity.this, DaoHangActivity.class);
                intent.putExtra("lat", mList.get(i).getAddress_lat());
                intent.putExtra("lng", mList.get(i).getAddress_lng());
                startActivity(intent);
            }
        }

        class ViewHolder {
            LinearLayout ll_listitem_call, ll_act_serv_de_item_daohang;
            ImageView iv_act_serv_details_img;
            TextView tv_act_serv_details_title;
            TextView tv_act_serv_details_address;
            RatingBar ratingbar;
        }

    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        // On success with at least one path, the map is cleared and only the first path is drawn.
        // The overlay's zoomToSpan fits the camera to the route. Codes 27 and 32 get their own
        // messages, and any other code is shown in a generic message.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                driveRouteResult = result;
                DrivePath drivePath = driveRouteResult.getPaths()
                        .get(0);

                aMap.clear();// 清理地图上的所有覆盖物
                DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                        this, aMap, drivePath,
                        driveRouteResult.getStartPos(),
                        driveRouteResult.getTargetPos());
                // Removing the overlay before adding it means addToMap starts from an empty
                // overlay.
                drivingRouteOverlay.removeFromMap();
                drivingRouteOverlay.addToMap();
                drivingRouteOverlay.zoomToSpan();
            } else {
                show("对不起，没有搜索到相关数据！");
            }
        } else if (rCode == 27) {
            show("搜索失败,请检查网络连接！");
        } else if (rCode == 32) {
            show("key验证无效！");
        } else {
            show("未知错误，请稍后重试!错误码为" + rCode);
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
        // The map is destroyed after the activity's own teardown, and then aMap.clear removes
        // every overlay.
        super.onDestroy();
        mMapView.onDestroy();
        aMap.clear();
    }

    @Override
    protected void onResume() {
        // Starts page statistics and session timing under mPageName, then resumes the map. onPause
        // undoes these in the same order.
        super.onResume();
        // 页面统计
        MobclickAgent.onPageStart(mPageName);
        //统计时长
        MobclickAgent.onResume(this);
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
        mMapView.onPause();
    }

    /**
     * 在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState(outState)，实现地图生命周期管理
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }
}
