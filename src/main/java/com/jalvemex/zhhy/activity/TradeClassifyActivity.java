/*
 * Lists the subcategories of one trade type, whose code and name come from the intent. onCreate
 * binds the views, and initView sets up the adapter and listeners before initData shows the title
 * and sends a GET for the subcategories. A response whose msg status is 0 replaces the list that
 * TradeClassifyAdapter displays. Tapping a row opens TradeClassifyDetailsActivity with that
 * subcategory's name and code and closes this screen.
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
import com.umeng.analytics.MobclickAgent;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.adapter.TradeClassifyAdapter;
import com.jalvemex.zhhy.model.CategorySecondBean;
import com.jalvemex.zhhy.utils.LogUtils;
import com.jalvemex.zhhy.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TradeClassifyActivity extends BaseActivity {

    @Bind(R.id.activity_trade_classify_layout_lv)
    ListView activityTradeClassifyLayoutLv;
    @Bind(R.id.activity_trade_classify_finish_iv)
    ImageView activityTradeClassifyFinishIv;
    @Bind(R.id.activity_trade_classify_title_tv)
    TextView activityTradeClassifyTitleTv;

    /**
     * Shared with the adapter and refilled in place by the request callback.
     */
    private List<CategorySecondBean.DataBean.CategoryBean> list = new ArrayList<>();
    private TradeClassifyAdapter mAdapter;
    private String typeId;
    private Intent intent;

    private String mPageName = "TradeClassifyActivity";//统计使用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_trade_classify_layout);
        ButterKnife.bind(this);

        // initView creates mAdapter, which the request callback uses to refresh the list.
        initView();
        initData();
    }

    private void initData() {
        SystemUtils.showPD(this);
        // The type code and title are read from the intent here, not in initView.
        intent = getIntent();
        typeId = intent.getStringExtra("TYPEID");
        activityTradeClassifyTitleTv.setText(intent.getStringExtra("TYPENAME"));

        RequestParams params = new RequestParams(HttpURL.JAVA_GET_ALL_CATEGORY_NO);
        params.addBodyParameter("code", typeId);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("分类", result);
                try {
                    CategorySecondBean bean = JSON.parseObject(result, CategorySecondBean.class);
                    // Success is signalled by a zero status inside msg, and on failure msg's desc
                    // is shown.
                    if (bean.getMsg().getStatus() == 0) {
                        list.clear();
                        list.addAll(bean.getData().getCategory());
                    } else {
                        showToast("" + bean.getMsg().getDesc());
                    }
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    showToast("数据解析失败，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtils.e("分类失败", throwable.toString());
                showToast("获取数据失败，请检查网络连接");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                SystemUtils.dismissPD();
            }
        });
    }

    private void initView() {
        mAdapter = new TradeClassifyAdapter(this, list);
        activityTradeClassifyLayoutLv.setAdapter(mAdapter);
        activityTradeClassifyLayoutLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getApplicationContext(), TradeClassifyDetailsActivity.class);
                // Passes a TYPE of 1 along with the subcategory's name and code. This screen then
                // finishes, so back from the details skips it.
                i.putExtra("TYPE", 1);
                i.putExtra("NAME", list.get(position).getName());
                i.putExtra("TYPECODE", list.get(position).getCode());
                startActivity(i);
                finish();
            }
        });
        activityTradeClassifyFinishIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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
