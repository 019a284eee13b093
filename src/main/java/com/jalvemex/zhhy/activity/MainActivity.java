/*
 * Hosts the app's four main screens in a pager with a bottom tab bar, and keeps the tab
 * highlighting in step with the visible page. onCreate inflates the layout, binds the views, opens
 * the preferences store, builds the fragment list and adapter, and then attaches click listeners.
 * Tapping a tab moves the pager, and the pager's page-selected callback recolours the tabs. The
 * fourth tab depends on a stored access token and sends users without one to LoginActivity. A
 * separate image button opens HelloARActivity, and resume and pause report page views to the
 * analytics agent.
 */
package com.jalvemex.zhhy.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.ar.HelloARActivity;
import com.jalvemex.zhhy.fragment.MainFragment;
import com.jalvemex.zhhy.fragment.MyFragment;
import com.jalvemex.zhhy.fragment.NewsFragment;
import com.jalvemex.zhhy.fragment.SupplyFragment;
import com.jalvemex.zhhy.view.IndexViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Public, unlike the other bound fields. All of them must be non-private because the generated
     * binder assigns them directly.
     */
    @Bind(R.id.activity_main_layout_vp)
    public IndexViewPager activityMainLayoutVp;
    @Bind(R.id.activity_main_layout_main_iv)
    ImageView activityMainLayoutMainIv;
    @Bind(R.id.activity_main_layout_main_tv)
    TextView activityMainLayoutMainTv;
    @Bind(R.id.activity_main_layout_main_bottom_lay)
    LinearLayout activityMainLayoutMainBottomLay;
    @Bind(R.id.activity_main_layout_news_iv)
    ImageView activityMainLayoutNewsIv;
    @Bind(R.id.activity_main_layout_news_tv)
    TextView activityMainLayoutNewsTv;
    @Bind(R.id.activity_main_layout_news_bottom_lay)
    LinearLayout activityMainLayoutNewsBottomLay;
    @Bind(R.id.activity_main_layout_supply_iv)
    ImageView activityMainLayoutSupplyIv;
    @Bind(R.id.activity_main_layout_supply_tv)
    TextView activityMainLayoutSupplyTv;
    @Bind(R.id.activity_main_layout_supply_bottom_lay)
    LinearLayout activityMainLayoutSupplyBottomLay;
    @Bind(R.id.activity_main_layout_my_iv)
    ImageView activityMainLayoutMyIv;
    @Bind(R.id.activity_main_layout_my_tv)
    TextView activityMainLayoutMyTv;
    @Bind(R.id.activity_main_layout_my_bottom_lay)
    LinearLayout activityMainLayoutMyBottomLay;
    @Bind(R.id.activity_main_layout_bottom_lay)
    LinearLayout activityMainLayoutBottomLay;
    @Bind(R.id.activity_main_layout_ar_iv)
    ImageView activityMainLayoutArIv;

    /**
     * Created once in initData over listfragment. Its page order fixes the indexes 0 to 3 that
     * onPageSelected and onClick rely on.
     */
    private MyFragmentPagerAdapter mAdapter;

    private List<Fragment> listfragment = new ArrayList<>();

    /**
     * Assigned in onCreate before initView registers the click listeners, so onClick can read the
     * token without a null check.
     */
    private SharedPreferences mSP;

    /**
     * The same name goes to onPageStart and onPageEnd so the analytics agent can pair the two
     * calls.
     */
    private String mPageName = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the layout must be set before binding, binding must happen before
        // initData touches the views, and mSP must be set before any tap can reach onClick.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        mSP = getSharedPreferences(SP_SYSTEM_CONFIG, MODE_PRIVATE);
        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Clearing keeps the list at exactly four entries even if initData runs again.
        listfragment.clear();
        listfragment.add(new MainFragment());
        listfragment.add(new NewsFragment());
        listfragment.add(new SupplyFragment());
        listfragment.add(new MyFragment());
        FragmentManager fm = getSupportFragmentManager();
        mAdapter = new MyFragmentPagerAdapter(fm, listfragment);
        // With four pages getCount returns 4, so onPageSelected only ever sees positions 0 to 3
        // and its switch needs no default.
        activityMainLayoutVp.setAdapter(mAdapter);
        activityMainLayoutVp.setCurrentItem(0);
        // The page-change listener is attached only further down, and reselecting the current page
        // 0 would not fire it anyway. The first tab's highlight is therefore applied by hand here,
        // mirroring case 0.
        activityMainLayoutMainTv.setTextColor(getResources().getColor(R.color.text_yellow));
        activityMainLayoutNewsTv.setTextColor(getResources().getColor(R.color.text_new_title));
        activityMainLayoutSupplyTv.setTextColor(getResources().getColor(R.color.text_new_title));
        activityMainLayoutMyTv.setTextColor(getResources().getColor(R.color.text_new_title));
        activityMainLayoutMainIv.setBackgroundResource(R.mipmap.activity_main_main_yes);
        activityMainLayoutNewsIv.setBackgroundResource(R.mipmap.activity_main_news_no);
        activityMainLayoutSupplyIv.setBackgroundResource(R.mipmap.activity_main_supply_no);
        activityMainLayoutMyIv.setBackgroundResource(R.mipmap.activity_main_my_no);
        activityMainLayoutVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each case marks exactly one tab as selected, with yellow text and its _yes icon,
                // while the other three get the title colour and their _no icon. For example,
                // swiping to position 2 turns the supply tab yellow and resets main, news and my.
                switch (position) {
                    case 0:
                        activityMainLayoutMainTv.setTextColor(getResources().getColor(R.color.text_yellow));
                        activityMainLayoutNewsTv.setTextColor(getResources().getColor(R.color.text_new_title));
                        activityMainLayoutSupplyTv.setTextColor(getResources().getColor(R.color.text_new_title));
                        activityMainLayoutMyTv.setTextColor(getResources().getColor(R.color.text_new_title));
                        activityMainLayoutMainIv.setBackgroundResource(R.mipmap.activity_main_main_yes);
                        activityMainLayoutNewsIv.setBackgroundResource(R.mipmap.activity_main_news_no);
                        activityMainLayoutSupplyIv.setBackgroundResource(R.mipmap.activity_main_supply_no);
                        activityMainLayoutMyIv.setBackgroundResource(R.mipmap.activity_main_my_no);
                        break;
                    case 1:
                        activityMainLayoutMainTv.setTextColor(getResources().getColor(R.color.text_new_title));
                        activityMainLayoutNewsTv.setTextColor(getResources().getColor(R.color.text_yellow));
                        activityMainLayoutSupplyTv.setTextColor(getResources().getColor(R.color.text_new_title));
                        activityMainLayoutMyTv.setTextColor(getResources().getColor(R.color.text_new_title));
                        activityMainLayoutMainIv.setBackgroundResource(R.mipmap.activity_main_main_no);
                        activityMainLayoutNewsIv.setBackgroundResource(R.mipmap.activity_main_news_yes);
                        activityMainLayoutSupplyIv.setBackgroundResource(R.mipmap.activity_main_supply_no);
                        activityMainLayoutMyIv.setBackgroundResource(R.mipmap.activity_main_my_no);
                        break;
                    case 2:
                        activityMainLayoutMainTv.setTextColor(getResources().getColor(R.color.text_new_title));
                        activityMainLayoutNewsTv.setTextColor(getResources().getColor(R.color.text_new_title));
                        activityMainLayoutSupplyTv.setTextColor(getResources().getColor(R.color.text_yellow));
                        activityMainLayoutMyTv.setTextColor(getResources().getColor(R.color.text_new_title));
                        activityMainLayoutMainIv.setBackgroundResource(R.mipmap.activity_main_main_no);
                        activityMainLayoutNewsIv.setBackgroundResource(R.mipmap.activity_main_news_no);
                        activityMainLayoutSupplyIv.setBackgroundResource(R.mipmap.activity_main_supply_yes);
                        activityMainLayoutMyIv.setBackgroundResource(R.mipmap.activity_main_my_no);
                        break;
                    case 3:
                        activityMainLayoutMainTv.setTextColor(getResources().getColor(R.color.text_new_title));
                        activityMainLayoutNewsTv.setTextColor(getResources().getColor(R.color.text_new_title));
                        activityMainLayoutSupplyTv.setTextColor(getResources().getColor(R.color.text_new_title));
                        activityMainLayoutMyTv.setTextColor(getResources().getColor(R.color.text_yellow));
                        activityMainLayoutMainIv.setBackgroundResource(R.mipmap.activity_main_main_no);
                        activityMainLayoutNewsIv.setBackgroundResource(R.mipmap.activity_main_news_no);
                        activityMainLayoutSupplyIv.setBackgroundResource(R.mipmap.activity_main_supply_no);
                        activityMainLayoutMyIv.setBackgroundResource(R.mipmap.activity_main_my_yes);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initView() {
        // The AR image and the four per-tab layouts all share this activity as listener, and
        // onClick tells them apart by view id. The outer bottom bar gets no listener.
        activityMainLayoutArIv.setOnClickListener(this);
        activityMainLayoutMainBottomLay.setOnClickListener(this);
        activityMainLayoutNewsBottomLay.setOnClickListener(this);
        activityMainLayoutSupplyBottomLay.setOnClickListener(this);
        activityMainLayoutMyBottomLay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_main_layout_main_bottom_lay:
                activityMainLayoutVp.setCurrentItem(0);
                break;
            case R.id.activity_main_layout_news_bottom_lay:
                activityMainLayoutVp.setCurrentItem(1);
                break;
            case R.id.activity_main_layout_supply_bottom_lay:
                activityMainLayoutVp.setCurrentItem(2);
                break;
            case R.id.activity_main_layout_my_bottom_lay:
                // getString defaults to an empty string, so a missing token and an empty token
                // both count as logged out and open LoginActivity. In that case the pager stays on
                // its current page.
                if (TextUtils.isEmpty(mSP.getString(ACCESS_TOKEN, ""))) {
                    startActivity(LoginActivity.class);
                } else {
                    activityMainLayoutVp.setCurrentItem(3);
                }
                break;
            case R.id.activity_main_layout_ar_iv:
                startActivity(HelloARActivity.class);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page tracking before the session resume. onPause makes the matching onPageEnd and
        // onPause calls with the same page name.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background instead of calling super. Pressing back on this
        // screen therefore never finishes the activity, and its fragments stay as they were.
        moveTaskToBack(true);
    }

    /**
     * Serves pages from the prebuilt fragment list rather than creating new fragments in getItem.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private FragmentManager fragmetnmanager;
        private List<Fragment> listfragment;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.fragmetnmanager = fm;
            // Holds the activity's own list object, not a copy, so any change to listfragment
            // changes what the adapter serves. The pager only picks such a change up after
            // notifyDataSetChanged.
            this.listfragment = list;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the fragment manager does not already hold
            // the fragment for that position, and it then adds the returned instance itself.
            return listfragment.get(position);
        }

        @Override
        public int getCount() {
            // Always 4 here, because initData clears the shared list before adding the four
            // fragments.
            return listfragment.size();
        }
    }
}
