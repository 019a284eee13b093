/*
 * A static page whose one control, a close icon, finishes the activity. Its resume and pause hooks
 * open and close a Umeng page session under mPageName.
 */
package com.jalvemex.zhhy.ar;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.activity.BaseActivity;

/**
 * AR 入口（首页底栏的 AR 图标打开它）。AR 引擎和摄像头在这个构建里没有重建：
 * 本页只是一个普通页面，说明 AR 在此版本不可用，并提供返回按钮。
 */
public class HelloARActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mFinishIv;

    /**
     * onPageStart and onPageEnd are both passed this string, so the two calls are recorded as the
     * same page.
     */
    private String mPageName = "HelloARActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_hello_ar_layout);
        mFinishIv = (ImageView) findViewById(R.id.activity_hello_ar_layout_finish_iv);
        mFinishIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_hello_ar_layout_finish_iv:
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
