/*
 * Builds a home screen made of an image banner, a scrolling headline list, a fixed category grid,
 * a horizontal row of fixed recommended categories and a short news list, along with search, city
 * choice and links to other screens. onCreateView inflates the layout once and keeps it. It first
 * shows banner and headline data cached in SharedPreferences, then requests fresh headlines and
 * news and starts a one-shot location lookup. A located position is turned into a city by a server
 * request, and the city name and region code are stored in PublicStaticData and in preferences.
 * Only after that is the banner requested for that region, and failures along this path fall back
 * to a fixed default city.
 */
package com.jalvemex.zhhy.fragment;

import com.jalvemex.zhhy.http.HttpURL;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.activity.AllTypeActivity;
import com.jalvemex.zhhy.activity.ChooseCityActivity;
import com.jalvemex.zhhy.activity.HourlyNewsDetailsActivity;
import com.jalvemex.zhhy.activity.LoginActivity;
import com.jalvemex.zhhy.activity.MainActivity;
import com.jalvemex.zhhy.activity.MessageActivity;
import com.jalvemex.zhhy.activity.SupplySecondActivity;
import com.jalvemex.zhhy.activity.TradeClassifyActivity;
import com.jalvemex.zhhy.activity.TradeClassifyDetailsActivity;
import com.jalvemex.zhhy.activity.TuiCompanyActivity;
import com.jalvemex.zhhy.adapter.FragmentMainTypeAdapter;
import com.jalvemex.zhhy.adapter.HourlyNewsAdapter;
import com.jalvemex.zhhy.adapter.RecommendCompanyAdapter;
import com.jalvemex.zhhy.adapter.VerticalScrollAdapter;
import com.jalvemex.zhhy.model.AddressBean;
import com.jalvemex.zhhy.model.FragmentMainTuBean;
import com.jalvemex.zhhy.model.GetNewsBean;
import com.jalvemex.zhhy.model.JuJiaoBean;
import com.jalvemex.zhhy.model.TuiCompanyNativeBean;
import com.jalvemex.zhhy.model.TypeNativeBean;
import com.jalvemex.zhhy.utils.Definition;
import com.jalvemex.zhhy.utils.LogUtils;
import com.jalvemex.zhhy.utils.PublicStaticData;
import com.jalvemex.zhhy.utils.ViewPagerToolForFragment;
import com.jalvemex.zhhy.view.GridViewForScrollView;
import com.jalvemex.zhhy.view.ListViewForScrollView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Definition provides the preference key constants used here without qualification, such as
 * SP_SYSTEM_CONFIG, CURRENR_IMG and CITY_NAME.
 */
public class MainFragment extends Fragment implements View.OnClickListener, Definition {
    private Timer autoUpdate;
    @Bind(R.id.fragment_main_layout_vp)
    ViewPager fragmentMainLayoutVp;
    @Bind(R.id.fragment_main_layout_search_lay)
    LinearLayout fragmentMainLayoutSearchLay;
    @Bind(R.id.main_fragment_recommend_company_recycler)
    RecyclerView mainFragmentRecommendCompanyRecycler;
    @Bind(R.id.main_fragment_news_lv)
    ListViewForScrollView mainFragmentNewsLv;
    @Bind(R.id.main_fragment_type_gv)
    GridViewForScrollView mainFragmentTypeGv;
    @Bind(R.id.main_fragment_news_more_tv)
    TextView mainFragmentNewsMoreTv;
    @Bind(R.id.main_fragment_supply_more_tv)
    TextView mainFragmentSupplyMoreTv;
    @Bind(R.id.main_fragment_tui_more_tv)
    TextView mainFragmentTuiMoreTv;
    @Bind(R.id.fragment_main_layout_menu_rel)
    RelativeLayout fragmentMainLayoutMenuRel;
    @Bind(R.id.fragment_main_layout_supply_lay1)
    LinearLayout fragmentMainLayoutSupplyLay1;
    @Bind(R.id.fragment_main_layout_supply_lay2)
    LinearLayout fragmentMainLayoutSupplyLay2;
    @Bind(R.id.fragment_main_layout_supply_lay3)
    LinearLayout fragmentMainLayoutSupplyLay3;
    @Bind(R.id.fragment_main_layout_supply_lay4)
    LinearLayout fragmentMainLayoutSupplyLay4;
    @Bind(R.id.fragment_main_layout_supply_lay5)
    LinearLayout fragmentMainLayoutSupplyLay5;
    @Bind(R.id.fragment_main_layout_supply_lay6)
    LinearLayout fragmentMainLayoutSupplyLay6;
    @Bind(R.id.fragment_main_layout_supply_lay7)
    LinearLayout fragmentMainLayoutSupplyLay7;
    @Bind(R.id.fragment_main_layout_supply_lay8)
    LinearLayout fragmentMainLayoutSupplyLay8;
    @Bind(R.id.fragment_main_layout_search_iv)
    ImageView fragmentMainLayoutSearchIv;
    @Bind(R.id.fragment_main_layout_search_edit)
    EditText fragmentMainLayoutSearchEdit;
    @Bind(R.id.fragment_main_layout_news_iv)
    ImageView fragmentMainLayoutNewsIv;
    @Bind(R.id.fragment_main_layout_top_lay)
    LinearLayout fragmentMainLayoutTopLay;
    /**
     * Found with findViewById in initView rather than bound, so these two keep pointing at the
     * kept view across unbind.
     */
    private TextView fragmentMainLayoutCityTv;
    private ListView fragmentMainLayoutHintLv;
    /**
     * Root view, inflated once and kept across view destruction. onCreateView returns it again
     * instead of inflating a new one.
     */
    private View view;
    /**
     * Banner entries from the last banner response that was applied. The whole list is replaced
     * each time and handed to the banner helper.
     */
    public List<FragmentMainTuBean.DataBean.BannersBean> listTu;
    /**
     * The adapters built in initView wrap these lists. The lists are cleared and refilled in place
     * and never reassigned, otherwise the adapters would keep showing the old objects.
     */
    private List<JuJiaoBean.DataBean> listScroll = new ArrayList<>();
    private VerticalScrollAdapter mVerticalScrollAdapter;
    private FragmentMainTypeAdapter mTypeAdapter;
    private List<TypeNativeBean> listType = new ArrayList<>();
    private HourlyNewsAdapter mNewsAdapter;
    private List<GetNewsBean.DataBean> newsList = new ArrayList<>();
    private RecommendCompanyAdapter mRecommendCompanyAdapter;
    private List<TuiCompanyNativeBean> listTui = new ArrayList<>();
    private int index = 2;
    /**
     * Opened in onCreateView on the SP_SYSTEM_CONFIG file. It holds cached banner and headline
     * JSON, coordinates, city name and code, and the access token.
     */
    private SharedPreferences mSP;
    /**
     * Banner helper, created on the first banner data and reused afterwards. Each later refresh
     * calls initView on it again.
     */
    private ViewPagerToolForFragment tool;
    /**
     * 声明AMapLocationClient类对象
     */
    private AMapLocationClient mlocationClient;
    /**
     * 声明AMapLocationClientOption对象
     */
    private AMapLocationClientOption mLocationOption;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates and fills the view. Later calls, after onDestroyView, reuse the
        // same view, so loaded data stays on screen without new requests.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_main_layout, null);
            // Must run before initView, which uses the bound fields.
            ButterKnife.bind(this,view);
            mSP = getActivity().getSharedPreferences(SP_SYSTEM_CONFIG, Context.MODE_PRIVATE);
            initView();
            // Cached banner JSON is shown right away. Only when no cache exists is the banner
            // requested here, using whatever region code PublicStaticData holds at this moment.
            if (!TextUtils.isEmpty(mSP.getString(CURRENR_IMG, ""))) {
                try {
                    FragmentMainTuBean tuBean = JSON.parseObject(mSP.getString(CURRENR_IMG, ""), FragmentMainTuBean.class);
                    // Only status 0 is applied. Any other status, or a parse error, leaves the
                    // banner empty until getImageData succeeds.
                    if (tuBean.getMsg().getStatus() == 0) {
                        listTu = tuBean.getData().getBanners();
                        if (tool == null) {
                            tool = new ViewPagerToolForFragment(this, view, fragmentMainLayoutVp, true);
                            tool.initView(listTu);
                        } else {
                            tool.initView(listTu);
                        }
                    }
                } catch (Exception e) {

                }
            } else {
                getImageData();
            }
            // Headlines come from cache: code 0 replaces the list, and the adapter is refreshed
            // either way. There is no request in the empty case because initData always requests
            // headlines.
            if (!TextUtils.isEmpty(mSP.getString(CURRENR_JUJIAO, ""))) {
                try {
                    JuJiaoBean juJiaoBean = JSON.parseObject(mSP.getString(CURRENR_JUJIAO, ""), JuJiaoBean.class);
                    if (juJiaoBean.getCode() == 0) {
                        listScroll.clear();
                        listScroll.addAll(juJiaoBean.getData());
                    }
                    mVerticalScrollAdapter.notifyDataSetChanged();
                } catch (Exception e) {

                }
            }
            // Placed after initView because the request callbacks notify adapters that initView
            // creates.
            initData();
            // Location runs last. Its callbacks write to fragmentMainLayoutCityTv, which initView
            // has already found.
            getLocation();
        } else {
            // A view can have only one parent, so the kept view is detached from its previous
            // container before it is returned for re-attachment.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // Needed on every call. onDestroyView nulls the bound fields, so a reused view must be
        // bound again.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * 获取自动定位
     */
    private void getLocation() {
        //初始化定位
        mlocationClient = new AMapLocationClient(getActivity());
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // A null result does nothing at all, so neither the city nor the banner is updated
                // on that path.
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        //定位成功回调信息，设置相关消息
                        amapLocation.getLocationType();//获取当前定位结果来源
                        amapLocation.getLatitude();//获取纬度
                        amapLocation.getLongitude();//获取经度
                        amapLocation.getAccuracy();//获取精度信息
                        // The address request receives the coordinates as arguments, so it does
                        // not depend on the preference writes that follow.
                        getAddress(amapLocation.getLatitude(), amapLocation.getLongitude());
                        // Coordinates are stored as decimal strings, for example 38.04 becomes
                        // "38.04". Each commit writes synchronously before the next line runs.
                        mSP.edit().putString(CURRENR_LAT, "" + amapLocation.getLatitude()).commit();
                        mSP.edit().putString(CURRENR_LNG, "" + amapLocation.getLongitude()).commit();
                        // The same coordinates are also kept as doubles in PublicStaticData, next
                        // to the string copies in preferences.
                        PublicStaticData.lat = amapLocation.getLatitude();
                        PublicStaticData.lng = amapLocation.getLongitude();
                    } else {
                        //定位失败时使用默认城市
                        PublicStaticData.cityName = "石家庄市";
                        // A failed lookup puts the fixed default city name and region code in
                        // memory, on the city label and in preferences. It then requests the
                        // banner for that region, matching the path getAddress takes.
                        PublicStaticData.cityId = "130101";
                        fragmentMainLayoutCityTv.setText("石家庄市");
                        mSP.edit().putString(CITY_NAME, "石家庄市").commit();
                        mSP.edit().putString(CITY_CODE, "130101").commit();
                        getImageData();
                    }
                }
            }
        });
        // getLocation is called only on the first onCreateView. Together with the single-result
        // option below, the city is resolved once for each kept view.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(true);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();
    }

    /**
     * 根据经纬度获取地址
     */
    private void getAddress(double latitude, double longitude) {
        // The latitude and longitude go out as plain decimal strings in the request parameters of
        // a GET request.
        RequestParams params = new RequestParams(HttpURL.JAVA_GET_ADDRESS);
        params.addBodyParameter("lat", latitude + "");
        params.addBodyParameter("lng", longitude + "");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e("获取地址", s);
                try {
                    AddressBean addressBean = JSON.parseObject(s, AddressBean.class);
                    // Status 0 takes the region name and code from the response. Any other status,
                    // a parse failure and a network error all end in the same fixed default city.
                    if (addressBean.getMsg().getStatus() == 0) {
                        PublicStaticData.cityName = addressBean.getData().getRegionName();
                        PublicStaticData.cityId = addressBean.getData().getRegionCode();
                        // Name and code go to memory, the city label and preferences together, so
                        // the three stay in agreement.
                        fragmentMainLayoutCityTv.setText(addressBean.getData().getRegionName());
                        mSP.edit().putString(CITY_NAME, addressBean.getData().getRegionName()).commit();
                        mSP.edit().putString(CITY_CODE, addressBean.getData().getRegionCode()).commit();
                    } else {
                        PublicStaticData.cityName = "石家庄市";
                        PublicStaticData.cityId = "130101";
                        fragmentMainLayoutCityTv.setText("石家庄市");
                        mSP.edit().putString(CITY_NAME, "石家庄市").commit();
                        mSP.edit().putString(CITY_CODE, "130101").commit();
                    }
                } catch (Exception e) {
                    PublicStaticData.cityName = "石家庄市";
                    PublicStaticData.cityId = "130101";
                    fragmentMainLayoutCityTv.setText("石家庄市");
                    mSP.edit().putString(CITY_NAME, "石家庄市").commit();
                    mSP.edit().putString(CITY_CODE, "130101").commit();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The try only guards these writes, since there is nothing to parse on this path.
                try {
                    PublicStaticData.cityName = "石家庄市";
                    PublicStaticData.cityId = "130101";
                    fragmentMainLayoutCityTv.setText("石家庄市");
                    mSP.edit().putString(CITY_NAME, "石家庄市").commit();
                    mSP.edit().putString(CITY_CODE, "130101").commit();
                } catch (Exception e) {

                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after onSuccess, onError or onCancelled. The banner
                // request therefore always follows the city update and builds its URL from the
                // region code just stored.
                getImageData();
            }
        });
    }

    private void initView() {
        // These two are not ButterKnife fields, so they must be found here on the kept view.
        fragmentMainLayoutHintLv = (ListView) view.findViewById(R.id.fragment_main_layout_hint_lv);
        fragmentMainLayoutCityTv = (TextView) view.findViewById(R.id.fragment_main_layout_city_tv);
        //状态栏占位高度
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int mStatusBarHeight;
            try {
                // Reads the platform's internal status_bar_height dimension id by reflection.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                // The field holds a resource id, read through an instance and converted to an int
                // via its string form. getDimensionPixelSize then resolves it to pixels.
                int i = Integer.parseInt(field.get(o).toString());
                mStatusBarHeight = getResources().getDimensionPixelSize(i);
            } catch (Exception e) {
                e.printStackTrace();
                // Any reflection failure leaves -1 as the height.
                mStatusBarHeight = -1;
            }
            fragmentMainLayoutTopLay.setVisibility(View.VISIBLE);
            fragmentMainLayoutTopLay.setMinimumHeight(mStatusBarHeight);
        } else {
            fragmentMainLayoutTopLay.setVisibility(View.GONE);
        }
        fragmentMainLayoutNewsIv.setOnClickListener(this);
        fragmentMainLayoutSearchIv.setOnClickListener(this);
        // Keyboard search works like the search icon in onClick. An empty query only shows a
        // toast; otherwise the detail screen opens with TYPE 2 and the query as KEYWORDS.
        fragmentMainLayoutSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String serviceStr = fragmentMainLayoutSearchEdit.getText().toString();
                    if (TextUtils.isEmpty(serviceStr)) {
                        Toast.makeText(getActivity(), R.string.key_words_empty, Toast.LENGTH_SHORT).show();
                    } else {
                        Intent searchIntent = new Intent(getActivity(), TradeClassifyDetailsActivity.class);
                        searchIntent.putExtra("TYPE", 2);
                        searchIntent.putExtra("KEYWORDS", serviceStr);
                        getActivity().startActivity(searchIntent);
                    }
                }
                // Returning false leaves the action unconsumed, so the editor still does its
                // default handling after the search starts.
                return false;
            }
        });
        mainFragmentNewsMoreTv.setOnClickListener(this);
        mainFragmentSupplyMoreTv.setOnClickListener(this);
        mainFragmentTuiMoreTv.setOnClickListener(this);
        fragmentMainLayoutCityTv.setOnClickListener(this);
        fragmentMainLayoutSupplyLay1.setOnClickListener(this);
        fragmentMainLayoutSupplyLay2.setOnClickListener(this);
        fragmentMainLayoutSupplyLay3.setOnClickListener(this);
        fragmentMainLayoutSupplyLay4.setOnClickListener(this);
        fragmentMainLayoutSupplyLay5.setOnClickListener(this);
        fragmentMainLayoutSupplyLay6.setOnClickListener(this);
        fragmentMainLayoutSupplyLay7.setOnClickListener(this);
        fragmentMainLayoutSupplyLay8.setOnClickListener(this);
        //聚焦滚动listview
        mVerticalScrollAdapter = new VerticalScrollAdapter(getActivity(), listScroll);
        fragmentMainLayoutHintLv.setAdapter(mVerticalScrollAdapter);
        //点击事件
        fragmentMainLayoutHintLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), HourlyNewsDetailsActivity.class);
                // The position is taken modulo the list size, so any position maps onto an entry.
                // For example, position 7 with 3 headlines opens entry 7 % 3 = 1.
                intent.putExtra("detailsId", listScroll.get(position % listScroll.size()).getId());
                intent.putExtra("scanCount", listScroll.get(position % listScroll.size()).getScan_count());
                getActivity().startActivity(intent);
            }
        });
        //分类gv
        mTypeAdapter = new FragmentMainTypeAdapter(getActivity(), listType);
        mainFragmentTypeGv.setAdapter(mTypeAdapter);
        // setTypeData calls notifyDataSetChanged, so the adapter has to be set on the grid first.
        setTypeData();
        //分类点击事件
        mainFragmentTypeGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 9 is the tenth and last entry built by setTypeData, the only one
                // without a type id, so it opens the full category screen instead. Changing the
                // list size means moving this index too.
                if (position == 9) {
                    Intent intent = new Intent(getActivity(), AllTypeActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), TradeClassifyActivity.class);
                    // Every other position passes the tapped entry's type id and display name.
                    intent.putExtra("TYPEID", listType.get(position).getTypeId());
                    intent.putExtra("TYPENAME", listType.get(position).getName());
                    getActivity().startActivity(intent);
                }
            }
        });
        //推荐企业
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal orientation lays the recommended entries side by side in a scrolling row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mainFragmentRecommendCompanyRecycler.setLayoutManager(linearLayoutManager);
        mRecommendCompanyAdapter = new RecommendCompanyAdapter(getActivity(), listTui);
        mainFragmentRecommendCompanyRecycler.setAdapter(mRecommendCompanyAdapter);
        // Like setTypeData, this notifies its adapter, so the adapter must be attached before the
        // call.
        setTuiData();
        //资讯数据
        mNewsAdapter = new HourlyNewsAdapter(getActivity(), newsList);
        mainFragmentNewsLv.setAdapter(mNewsAdapter);
        mainFragmentNewsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), HourlyNewsDetailsActivity.class);
                // Unlike the headline list, news positions are used directly as list indices.
                intent.putExtra("detailsId", newsList.get(position).getId());
                intent.putExtra("scanCount", newsList.get(position).getScan_count());
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Both requests refresh adapters in their callbacks, so this must run after initView.
     */
    private void initData() {
        getJuJiao();
        getNewsData();
    }

    @Override
    public void onClick(View v) {
        // One handler for every view registered with setOnClickListener(this) in initView, chosen
        // by view id.
        switch (v.getId()) {
            case R.id.fragment_main_layout_city_tv:
                Intent intent = new Intent(getActivity(), ChooseCityActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.fragment_main_layout_news_iv:
                // A missing stored access token counts as logged out. The user is sent to login
                // and the host activity is finished, so returning does not come back to this
                // screen.
                if (TextUtils.isEmpty(mSP.getString(ACCESS_TOKEN, ""))) {
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent1);
                    getActivity().finish();
                } else {
                    Intent intent1 = new Intent(getActivity(), MessageActivity.class);
                    getActivity().startActivity(intent1);
                }
                break;
            case R.id.fragment_main_layout_search_iv:
                // Same empty check and extras as the keyboard search action in initView.
                String serviceStr = fragmentMainLayoutSearchEdit.getText().toString();
                if (TextUtils.isEmpty(serviceStr)) {
                    Toast.makeText(getActivity(), R.string.key_words_empty, Toast.LENGTH_SHORT).show();
                } else {
                    Intent searchIntent = new Intent(getActivity(), TradeClassifyDetailsActivity.class);
                    searchIntent.putExtra("TYPE", 2);
                    searchIntent.putExtra("KEYWORDS", serviceStr);
                    getActivity().startActivity(searchIntent);
                }
                break;
            // The two "more" links switch pages of the host's ViewPager instead of starting
            // activities. The cast requires this fragment to be hosted by MainActivity.
            case R.id.main_fragment_news_more_tv:
                ((MainActivity) getActivity()).activityMainLayoutVp.setCurrentItem(1);
                break;
            case R.id.main_fragment_supply_more_tv:
                ((MainActivity) getActivity()).activityMainLayoutVp.setCurrentItem(2);
                break;
            case R.id.main_fragment_tui_more_tv:
                Intent intentTui = new Intent(getActivity(), TuiCompanyActivity.class);
                getActivity().startActivity(intentTui);
                break;
            // Each supply tile opens the same second-level screen with a fixed category id and
            // name. Only this first tile also sends FID 1.
            case R.id.fragment_main_layout_supply_lay1:
                Intent intentOne = new Intent(getActivity(), SupplySecondActivity.class);
                intentOne.putExtra("SUPPLYID", "97");
                intentOne.putExtra("FID", 1);
                intentOne.putExtra("SUPPLYNAME", "机械五金");
                getActivity().startActivity(intentOne);
                break;
            case R.id.fragment_main_layout_supply_lay2:
                Intent intentTwo = new Intent(getActivity(), SupplySecondActivity.class);
                intentTwo.putExtra("SUPPLYID", "12794");
                intentTwo.putExtra("SUPPLYNAME", "有线光缆设备");
                getActivity().startActivity(intentTwo);
                break;
            case R.id.fragment_main_layout_supply_lay3:
                Intent intentThree = new Intent(getActivity(), SupplySecondActivity.class);
                intentThree.putExtra("SUPPLYID", "12730");
                intentThree.putExtra("SUPPLYNAME", "传输交换设备");
                getActivity().startActivity(intentThree);
                break;
            case R.id.fragment_main_layout_supply_lay4:
                Intent intentFour = new Intent(getActivity(), SupplySecondActivity.class);
                intentFour.putExtra("SUPPLYID", "12731");
                intentFour.putExtra("SUPPLYNAME", "通信线缆");
                getActivity().startActivity(intentFour);
                break;
            case R.id.fragment_main_layout_supply_lay5:
                Intent intentFive = new Intent(getActivity(), SupplySecondActivity.class);
                intentFive.putExtra("SUPPLYID", "12702");
                intentFive.putExtra("SUPPLYNAME", "塑料加工");
                getActivity().startActivity(intentFive);

                break;
            case R.id.fragment_main_layout_supply_lay6:
                Intent intentSix = new Intent(getActivity(), SupplySecondActivity.class);
                intentSix.putExtra("SUPPLYID", "12673");
                intentSix.putExtra("SUPPLYNAME", "显示器件");
                getActivity().startActivity(intentSix);
                break;
            case R.id.fragment_main_layout_supply_lay7:
                Intent intentSeven = new Intent(getActivity(), SupplySecondActivity.class);
                intentSeven.putExtra("SUPPLYID", "7996");
                intentSeven.putExtra("SUPPLYNAME", "瓷板古玩");
                getActivity().startActivity(intentSeven);
                break;
            case R.id.fragment_main_layout_supply_lay8:
                Intent intentEight = new Intent(getActivity(), SupplySecondActivity.class);
                intentEight.putExtra("SUPPLYID", "11703");
                intentEight.putExtra("SUPPLYNAME", "保健食品");
                getActivity().startActivity(intentEight);
                break;
        }
    }

    /**
     * 获取轮播图数据
     */
    private void getImageData() {
        /**
         * 获取当前城市的轮播图
         */
        RequestParams params = new RequestParams(HttpURL.JAVA_GET_IMAGE + "?regionCode=" + PublicStaticData.cityId);
        // The region code is read from PublicStaticData when the URL is built. A call made before
        // the city is resolved therefore asks for whatever code was held then.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e("轮播图", s);
                try {
                    FragmentMainTuBean tuBean = JSON.parseObject(s, FragmentMainTuBean.class);
                    if (tuBean.getMsg().getStatus() == 0) {
                        // A successful response is stored and shown only when it differs from the
                        // cached string. With cache "A", a response "A" changes nothing, while a
                        // response "B" is stored and rebuilds the banner.
                        if (TextUtils.isEmpty(mSP.getString(CURRENR_IMG, "")) ||
                                !mSP.getString(CURRENR_IMG, "").equals(s)) {
                            mSP.edit().putString(CURRENR_IMG, s).commit();
                            listTu = tuBean.getData().getBanners();
                            // The helper is created once with the fragment, root view and pager.
                            // Later responses only pass the new list to its initView.
                            if (tool == null) {
                                tool = new ViewPagerToolForFragment(MainFragment.this, view, fragmentMainLayoutVp, true);
                                tool.initView(listTu);
                            } else {
                                tool.initView(listTu);
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }

            // Errors, cancellation and parse failures keep whatever banner is already shown.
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
     * 设置推荐企业
     */
    private void setTuiData() {
        // Cleared first so that repeated calls rebuild exactly five entries instead of appending.
        listTui.clear();
        // i runs from 0 to 4 inclusive with one branch per index. Each entry gets a top category
        // and three subcategories, each with an image, name and id.
        for (int i = 0; i <= 4; i++) {
            TuiCompanyNativeBean bean = new TuiCompanyNativeBean();
            if (i == 0) {
                bean.setTopImageId(R.mipmap.fragment_main_tui_top1);
                bean.setImgOne(R.mipmap.fragment_main_tui_bottom1);
                bean.setImgTwo(R.mipmap.fragment_main_tui_bottom2);
                bean.setImgThree(R.mipmap.fragment_main_tui_bottom3);
                bean.setNameTop("金融理财");
                bean.setNameOne("金融监管");
                bean.setNameTwo("银行投资");
                bean.setNameThree("理财证券");
                bean.setTopId("24");
                bean.setOneId("2401");
                bean.setTwoId("2402");
                bean.setThreeId("2404");
            } else if (i == 1) {
                bean.setTopImageId(R.mipmap.fragment_main_tui_top2);
                bean.setImgOne(R.mipmap.fragment_main_tui_bottom4);
                bean.setImgTwo(R.mipmap.fragment_main_tui_bottom5);
                bean.setImgThree(R.mipmap.fragment_main_tui_bottom6);
                bean.setNameTop("家装建材");
                bean.setNameOne("建材商场");
                bean.setNameTwo("建筑材料");
                bean.setNameThree("装饰材料");
                bean.setTopId("20");
                bean.setOneId("2001");
                bean.setTwoId("2002");
                bean.setThreeId("2003");
            } else if (i == 2) {
                bean.setTopImageId(R.mipmap.fragment_main_tui_top3);
                bean.setImgOne(R.mipmap.fragment_main_tui_bottom7);
                bean.setImgTwo(R.mipmap.fragment_main_tui_bottom8);
                bean.setImgThree(R.mipmap.fragment_main_tui_bottom9);
                bean.setNameTop("医疗保健");
                bean.setNameOne("综合医院");
                bean.setNameTwo("专科医院");
                bean.setNameThree("体检/防疫");
                bean.setTopId("15");
                bean.setOneId("1501");
                bean.setTwoId("1502");
                bean.setThreeId("1505");
            } else if (i == 3) {
                bean.setTopImageId(R.mipmap.fragment_main_tui_top4);
                bean.setImgOne(R.mipmap.fragment_main_tui_bottom10);
                bean.setImgTwo(R.mipmap.fragment_main_tui_bottom11);
                bean.setImgThree(R.mipmap.fragment_main_tui_bottom12);
                bean.setNameTop("房产服务");
                bean.setNameOne("房地产开发");
                bean.setNameTwo("物业管理");
                bean.setNameThree("房产经济");
                bean.setTopId("17");
                bean.setOneId("1701");
                bean.setTwoId("1703");
                bean.setThreeId("1702");
            } else if (i == 4) {
                bean.setTopImageId(R.mipmap.fragment_main_tui_top5);
                bean.setImgOne(R.mipmap.fragment_main_tui_bottom13);
                bean.setImgTwo(R.mipmap.fragment_main_tui_bottom14);
                bean.setImgThree(R.mipmap.fragment_main_tui_bottom15);
                bean.setNameTop("通讯网络");
                bean.setNameOne("通讯服务");
                bean.setNameTwo("网络技术");
                bean.setNameThree("通讯设备");
                bean.setTopId("25");
                bean.setOneId("2502");
                bean.setTwoId("2504");
                bean.setThreeId("2503");
            }
            listTui.add(bean);
        }
        mRecommendCompanyAdapter.notifyDataSetChanged();
    }

    /**
     * 设置分类gv
     */
    private void setTypeData() {
        // Cleared first so that the grid always holds exactly the ten entries built below.
        listType.clear();
        // Ten entries, i from 0 to 9. The last gets an image and a name but no type id, which
        // matches the position 9 case in the grid click handler.
        for (int i = 0; i <= 9; i++) {
            TypeNativeBean bean = new TypeNativeBean();
            if (i == 0) {
                bean.setImgId(R.mipmap.fragment_main_type_iv1);
                bean.setName("党政机关");
                bean.setTypeId("10");
            } else if (i == 1) {
                bean.setImgId(R.mipmap.fragment_main_type_iv2);
                bean.setName("社会组织");
                bean.setTypeId("37");
            } else if (i == 2) {
                bean.setImgId(R.mipmap.fragment_main_type_iv3);
                bean.setName("医疗保健");
                bean.setTypeId("15");
            } else if (i == 3) {
                bean.setImgId(R.mipmap.fragment_main_type_iv4);
                bean.setName("房产服务");
                bean.setTypeId("17");
            } else if (i == 4) {
                bean.setImgId(R.mipmap.fragment_main_type_iv5);
                bean.setName("水电能源");
                bean.setTypeId("26");
            } else if (i == 5) {
                bean.setImgId(R.mipmap.fragment_main_type_iv6);
                bean.setName("宾馆酒店");
                bean.setTypeId("12");
            } else if (i == 6) {
                bean.setImgId(R.mipmap.fragment_main_type_iv7);
                bean.setName("车类服务");
                bean.setTypeId("18");
            } else if (i == 7) {
                bean.setImgId(R.mipmap.fragment_main_type_iv8);
                bean.setName("数码家电");
                bean.setTypeId("19");
            } else if (i == 8) {
                bean.setImgId(R.mipmap.fragment_main_type_iv9);
                bean.setName("教育培训");
                bean.setTypeId("23");
            } else if (i == 9) {
                bean.setImgId(R.mipmap.fragment_main_type_iv10);
                bean.setName("全部分类");
            }
            listType.add(bean);
        }
        mTypeAdapter.notifyDataSetChanged();
    }

    /**
     * 获取新闻数据
     */
    private void getNewsData() {
        RequestParams params = new RequestParams(HttpURL.PHP_NEWS_LIST);
        // Sends fixed values: listNum 2, page 1 and catid 2.
        params.addBodyParameter("listNum", "2");
        params.addBodyParameter("page", "1");
        // time is in whole seconds, from integer division of milliseconds by 1000. For example,
        // 1500123 ms becomes "1500".
        String time = (System.currentTimeMillis() / 1000) + "";
        params.addBodyParameter("time", "" + time);
        params.addBodyParameter("catid", "2");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e("资讯列表", s);
                try {
                    GetNewsBean newsBean = JSON.parseObject(s, GetNewsBean.class);
                    // Code 0 replaces the list, and any other code empties it, so a rejected reply
                    // never leaves old news showing. A parse error leaves the list as it was and
                    // skips the refresh.
                    if (newsBean.getCode() == 0) {
                        newsList.clear();
                        newsList.addAll(newsBean.getData());
                    }else {
                        newsList.clear();
                    }
                    mNewsAdapter.notifyDataSetChanged();
                } catch (Exception e) {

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
     * 获取聚焦滚动数据
     */
    private void getJuJiao() {
        RequestParams params = new RequestParams(HttpURL.PHP_GET_JUJIAO);
        // A POST with no parameters.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    JuJiaoBean juJiaoBean = JSON.parseObject(s, JuJiaoBean.class);
                    // Only a code 0 reply is cached for the next onCreateView and replaces the
                    // list.
                    if (juJiaoBean.getCode() == 0) {
                        mSP.edit().putString(CURRENR_JUJIAO, s).commit();
                        listScroll.clear();
                        listScroll.addAll(juJiaoBean.getData());
                    }
                } catch (Exception e) {

                }
                // Sits outside the try, so the adapter is refreshed even when parsing fails.
                mVerticalScrollAdapter.notifyDataSetChanged();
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the ButterKnife fields. The kept view and the two fields found in initView remain,
        // and onCreateView binds again before the view is reused.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner's auto-scroll queues itself again and again; it ends with the fragment.
        if (tool != null) {
            tool.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // When the shared isResh flag is set, the city label and the banner are refreshed from the
        // current PublicStaticData values. This method does not clear the flag.
        if (PublicStaticData.isResh) {
            fragmentMainLayoutCityTv.setText(PublicStaticData.cityName);
            getImageData();
        }
    }
}
