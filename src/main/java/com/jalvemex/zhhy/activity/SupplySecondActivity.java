/*
 * Shows a paged, pull-to-refresh list of supply entries for one category whose id and title come
 * from the launching intent. onCreate binds the views and calls initView, which wires the adapter
 * and listeners, then calls initData, which posts a request for the current page. Pull-down resets
 * page to 1 and pull-up advances it, and each calls initData again. The callback clears or appends
 * to the list shared with SupplyLvAdapter, rolls page back on failure, and always ends the
 * progress dialog and the refresh indicator. Tapping a row opens SupplyDetailsActivity for that
 * entry.
 */
package com.jalvemex.zhhy.activity;

import com.jalvemex.zhhy.http.HttpURL;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.adapter.SupplyLvAdapter;
import com.jalvemex.zhhy.model.SupplyListBean;
import com.jalvemex.zhhy.utils.LogUtils;
import com.jalvemex.zhhy.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SupplySecondActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.activity_supply_second_layout_lv)
    PullToRefreshListView activitySupplySecondLayoutLv;
    @Bind(R.id.activity_supply_second_layout_finish_iv)
    ImageView activitySupplySecondLayoutFinishIv;
    @Bind(R.id.activity_supply_second_layout_title_tv)
    TextView activitySupplySecondLayoutTitleTv;

    /**
     * The adapter holds this same list object, so the callback mutates it in place and then calls
     * notifyDataSetChanged, and never replaces it.
     */
    private List<SupplyListBean.DataBean> list = new ArrayList<>();
    private SupplyLvAdapter mAdapter;
    private String cateId;
    /**
     * Page number of the last request, starting at 1. The pull listeners change it before each
     * load, and the callbacks step it back when a load fails.
     */
    private int page = 1;
    private int type = -1;

    private String mPageName = "SupplySecondActivity";//统计使用

    /**
     * Views must be bound before initView touches them. The progress dialog opened here is closed
     * in the request's onFinished.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_supply_second_layout);
        ButterKnife.bind(this);
        initView();
        //加载数据
        SystemUtils.showPD(this);
        initData();
    }

    private void initData() {
        RequestParams params = new RequestParams(HttpURL.PHP_GET_SUPPLY_LIST);
        // A FID extra of 1 sends the category id as "fid", and any other value or a missing extra
        // (default -1) sends it as "cateid".
        if (getIntent().getIntExtra("FID", -1) == 1) {
            params.addBodyParameter("fid", cateId);
        } else {
            params.addBodyParameter("cateid", cateId);
        }
        params.addBodyParameter("page", page + "");
        // Ten entries per page, so page 3 asks for entries 21 to 30.
        params.addBodyParameter("limit", 10 + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("供求列表", result);
                try {
                    SupplyListBean bean = JSON.parseObject(result, SupplyListBean.class);
                    if (bean.getCode() == 0) {
                        // Page 1 is a fresh load or pull-down refresh and replaces the list. Later
                        // pages are appended, so scrolling keeps earlier pages.
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(bean.getData());
                    } else {
                        // A non-zero code undoes the pull-up's increment. For example, a failed
                        // page 3 leaves page at 2, so the next pull-up asks for page 3 again.
                        page = page - 1;
                        showToast("" + bean.getMsg());
                    }
                    // Runs on both branches, so the list is redrawn even when only the page number
                    // changed.
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    showToast("数据解析失败，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // As for a non-zero code, a later page is asked for again by the next pull-up.
                if (page > 1) {
                    page = page - 1;
                }
                showToast("请求数据失败，请检查网络连接");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                SystemUtils.dismissPD();
                // onFinished follows onSuccess and onError alike, so the pull indicator is
                // released whatever the outcome.
                activitySupplySecondLayoutLv.onRefreshComplete();
            }
        });
    }

    private void initView() {
        type = getIntent().getIntExtra("TYPE", -1);
        cateId = getIntent().getStringExtra("SUPPLYID");

        activitySupplySecondLayoutTitleTv.setText(getIntent().getStringExtra("SUPPLYNAME"));

        mAdapter = new SupplyLvAdapter(this, list);
        activitySupplySecondLayoutLv.setAdapter(mAdapter);
        activitySupplySecondLayoutLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), SupplyDetailsActivity.class);
                // The pull-to-refresh list reports positions one ahead of the data rows because of
                // its header, so row position 1 maps to list item 0.
                intent.putExtra("SUPPLYID", list.get(position - 1).getId());
                intent.putExtra("TITLE",list.get(position - 1).getTitle());
                startActivity(intent);
            }
        });

        activitySupplySecondLayoutFinishIv.setOnClickListener(this);

        // BOTH enables pull-down (refresh) and pull-up (next page), which drive the two callbacks
        // below.
        activitySupplySecondLayoutLv.setMode(PullToRefreshBase.Mode.BOTH);
        activitySupplySecondLayoutLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 1 makes onSuccess clear the list before adding the fresh first
                // page.
                page = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advanced before the request, so a failed load has to step it back in the
                // callback.
                page++;
                initData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_supply_second_layout_finish_iv:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 页面统计
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        // 友盟
        MobclickAgent.onPause(this);
    }

}
