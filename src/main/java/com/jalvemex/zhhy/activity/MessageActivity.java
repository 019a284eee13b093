/*
 * Shows a pull-to-refresh list of entries fetched ten at a time by an HTTP POST that carries the
 * stored access token, and opens SupplyDetailsActivity for a tapped entry. onCreate builds the
 * adapter in initView before it calls initData, because the request callbacks use both the adapter
 * and the list view. The list field is shared with the adapter, so callbacks change it in place
 * and then notify the adapter. The refresh listeners set the page counter before each request, and
 * the callbacks roll it back when a page fails.
 */
package com.jalvemex.zhhy.activity;

import com.jalvemex.zhhy.http.HttpURL;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.jalvemex.zhhy.adapter.MessageLvAdapter;
import com.jalvemex.zhhy.model.SupplyListBean;
import com.jalvemex.zhhy.utils.LogUtils;
import com.jalvemex.zhhy.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MessageActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.activity_supply_second_layout_finish_iv)
    ImageView activitySupplySecondLayoutFinishIv;
    @Bind(R.id.activity_supply_second_layout_lv)
    PullToRefreshListView activitySupplySecondLayoutLv;
    @Bind(R.id.activity_supply_second_layout_title_tv)
    TextView activitySupplySecondLayoutTitleTv;
    /**
     * Holds ACCESS_TOKEN and is read again on every initData call, so a cleared token sends the
     * next refresh to the login screen.
     */
    private SharedPreferences mSP;
    private MessageLvAdapter m_adapter;
    /**
     * The adapter receives this same instance, so the list is only cleared and refilled, never
     * replaced.
     */
    private List<SupplyListBean.DataBean> list = new ArrayList<>();
    /**
     * One-based page number sent with each request; it is changed before initData runs and undone
     * on failure.
     */
    private int page = 1;
    private String mPageName = "SupplySecondActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_supply_second_layout);
        ButterKnife.bind(this);
        mSP = getSharedPreferences(SP_SYSTEM_CONFIG, Context.MODE_PRIVATE);
        initView();
        // The dialog opened here is closed in onFinished of the request started by initData, or
        // at once when initData sends none.
        SystemUtils.showPD(this);
        initData();
    }

    /**
     * 加载数据
     */
    private void initData() {
        // With no token, no request is sent: the dialog from onCreate is closed here, and the
        // login screen replaces this activity.
        if (TextUtils.isEmpty(mSP.getString(ACCESS_TOKEN, ""))) {
            SystemUtils.dismissPD();
            showToast("请先登录");
            startActivityWithFinish(LoginActivity.class);
        } else {
            RequestParams params = new RequestParams(HttpURL.PHP_GET_PUSH_LIST);
            params.addBodyParameter("session_id", mSP.getString(ACCESS_TOKEN, ""));
            params.addBodyParameter("page", page + "");
            params.addBodyParameter("limit", "10");
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.e("供求列表", result);
                    try {
                        // A parse failure or a null bean ends in the catch below, which only shows
                        // a toast and leaves both the list and page unchanged.
                        SupplyListBean bean = JSON.parseObject(result, SupplyListBean.class);
                        if (bean.getCode() == 0) {
                            // Page 1 replaces the shown entries, which is how pull-down drops old
                            // items; any later page is appended.
                            if (page == 1) {
                                list.clear();
                            }
                            list.addAll(bean.getData());
                        } else {
                            // A non-zero code rolls the counter back, so the next pull-up asks for
                            // the same page again.
                            page = page - 1;
                            showToast(bean.getMsg() + "");
                        }
                        // This runs on both branches, so the view shows the cleared or extended
                        // list.
                        m_adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        showToast("数据解析失败，请稍后重试");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // As for a rejected page, a later page is asked for again by the next pull-up.
                    if (page > 1) {
                        page = page - 1;
                    }
                    showToast("请求数据失败，请检查网络连接");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                    // This runs after success, error or cancel, so the dialog and the pull
                    // indicator close whatever the outcome.
                    SystemUtils.dismissPD();
                    activitySupplySecondLayoutLv.onRefreshComplete();
                }
            });
        }
    }

    /**
     * 初始化页面
     */
    private void initView() {
        activitySupplySecondLayoutTitleTv.setText("最新消息");
        m_adapter = new MessageLvAdapter(this, list);
        activitySupplySecondLayoutLv.setAdapter(m_adapter);
        activitySupplySecondLayoutLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), SupplyDetailsActivity.class);
                // The refreshable list puts a header row before the data, so the click position is
                // one past the index in list; for example, a click at position 1 opens list item
                // 0.
                intent.putExtra("SUPPLYID", list.get(position - 1).getId());
                intent.putExtra("TITLE", list.get(position - 1).getTitle());
                startActivity(intent);
            }
        });
        activitySupplySecondLayoutFinishIv.setOnClickListener(this);
        // Pull-down reloads from page 1; pull-up loads the next page.
        activitySupplySecondLayoutLv.setMode(PullToRefreshBase.Mode.BOTH);
        activitySupplySecondLayoutLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = page + 1;
                initData();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener; other ids fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.activity_supply_second_layout_finish_iv:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }
}
