/*
 * Shows one news item in one of two modes, chosen in onCreate from the intent extras. A non-empty
 * detailsUrl hides the scroll layout and loads that page into the WebView. Otherwise the activity
 * reads detailsId and scanCount, shows the scan count at once, and getData posts the id to
 * PHP_NEWS_DETAILS to fill the title, the time and source line, and the HTML body. The progress
 * dialog that getData opens is closed in onFinished. onResume and onPause pair Umeng page start
 * and end calls under mPageName.
 */
package com.jalvemex.zhhy.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.http.HttpURL;
import com.jalvemex.zhhy.model.NewsDetailsBean;
import com.jalvemex.zhhy.utils.LogUtils;
import com.jalvemex.zhhy.utils.MyDateUtils;
import com.jalvemex.zhhy.utils.SystemUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 资讯详情。首页（聚焦、资讯）和资讯页传 detailsId（资讯id）与 scanCount（浏览数）：
 * 从 PHP_NEWS_DETAILS 取标题、时间、来源和正文显示。HourlyNewsActivity 传 detailsUrl：直接在 WebView 打开该网页。
 */
public class HourlyNewsDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mFinishIv;
    private ScrollView mDetailsLay;
    private TextView mNewsTitleTv;
    private TextView mTimeTv;
    private TextView mScanTv;
    private TextView mContentTv;
    private WebView mWebView;

    private String detailsId;
    private String scanCount;

    /**
     * Label for the Umeng page start and end calls; onResume and onPause must pass the same string
     * for the pair to match.
     */
    private String mPageName = "HourlyNewsDetailsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_hourly_news_details_layout);
        mFinishIv = (ImageView) findViewById(R.id.activity_hourly_news_details_layout_finish_iv);
        mDetailsLay = (ScrollView) findViewById(R.id.activity_hourly_news_details_layout_details_lay);
        mNewsTitleTv = (TextView) findViewById(R.id.activity_hourly_news_details_layout_news_title_tv);
        mTimeTv = (TextView) findViewById(R.id.activity_hourly_news_details_layout_time_tv);
        mScanTv = (TextView) findViewById(R.id.activity_hourly_news_details_layout_scan_tv);
        mContentTv = (TextView) findViewById(R.id.activity_hourly_news_details_layout_content_tv);
        mWebView = (WebView) findViewById(R.id.activity_hourly_news_details_layout_web_view);
        mFinishIv.setOnClickListener(this);

        String detailsUrl = getIntent().getStringExtra("detailsUrl");
        // TextUtils.isEmpty treats null and "" alike, so an intent without detailsUrl takes the id
        // branch.
        if (!TextUtils.isEmpty(detailsUrl)) {
            // 其他来源的资讯：只有网页地址
            mDetailsLay.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            mWebView.getSettings().setJavaScriptEnabled(true);
            // Loading the URL and returning true keeps every link the user taps inside this
            // WebView instead of handing it to another app.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            mWebView.loadUrl(detailsUrl);
        } else {
            mDetailsLay.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
            detailsId = getIntent().getStringExtra("detailsId");
            scanCount = getIntent().getStringExtra("scanCount");
            // Set before the request returns; if the extra is absent, string concatenation shows
            // "浏览：null".
            mScanTv.setText("浏览：" + scanCount);
            getData();
        }
    }

    /**
     * 获取资讯详情
     */
    private void getData() {
        // Paired with dismissPD in onFinished, which xUtils calls once the request ends in
        // success, error or cancel.
        SystemUtils.showPD(this);
        RequestParams params = new RequestParams(HttpURL.PHP_NEWS_DETAILS);
        params.addBodyParameter("id", detailsId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("资讯详情", result);
                try {
                    NewsDetailsBean bean = JSON.parseObject(result, NewsDetailsBean.class);
                    // Code 0 is success; any other code shows the server's msg, and the "" +
                    // prefix turns a null msg into "null".
                    if (bean.getCode() == 0) {
                        NewsDetailsBean.DataBean data = bean.getData();
                        mNewsTitleTv.setText(data.getTitle());
                        // Builds the line from two optional parts: an empty time and copyfrom "A"
                        // give "  来源：A" with leading spaces, and both empty give an empty line.
                        String time = "";
                        if (!TextUtils.isEmpty(data.getTime())) {
                            time = MyDateUtils.timeStampToData(data.getTime(), "yyyy-MM-dd HH:mm");
                        }
                        if (!TextUtils.isEmpty(data.getCopyfrom())) {
                            time = time + "  来源：" + data.getCopyfrom();
                        }
                        mTimeTv.setText(time);
                        if (!TextUtils.isEmpty(data.getContent())) {
                            // Html.fromHtml turns the tags into styled text; empty content leaves
                            // whatever the TextView already held.
                            mContentTv.setText(Html.fromHtml(data.getContent()));
                        }
                    } else {
                        showToast("" + bean.getMsg());
                    }
                } catch (Exception e) {
                    showToast("数据解析失败，请稍候重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("请求数据失败，请检查网络连接");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                SystemUtils.dismissPD();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back image is registered with this listener.
            case R.id.activity_hourly_news_details_layout_finish_iv:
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
