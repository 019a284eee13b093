/*
 * Welcome page for first use. onCreate writes false to IS_FISRT_USE before the user does anything,
 * so leaving with the back key still counts as having seen the page. The start button opens
 * MainActivity through startActivityWithFinish, which closes this page. Umeng page tracking is
 * paired in onResume and onPause.
 */
package com.jalvemex.zhhy.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;
import com.jalvemex.zhhy.R;

/**
 * 首次使用的欢迎页。LoadingActivity 和 LoadApkDialog 在 SP 的 is_first_use 为 true（默认）时打开它；
 * 这里把它记为 false，以后启动就直接进入首页。"立即体验" 打开 MainActivity 并关闭本页。
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    private Button mStartBtn;

    private String mPageName = "WelcomeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_welcome_layout);
        // The same prefs file and key that LoadingActivity and LoadApkDialog read.
        SharedPreferences mSP = getSharedPreferences(SP_SYSTEM_CONFIG, Context.MODE_PRIVATE);
        // commit writes synchronously, so the flag is saved before the button appears.
        mSP.edit().putBoolean(IS_FISRT_USE, false).commit();

        mStartBtn = (Button) findViewById(R.id.activity_welcome_layout_start_btn);
        mStartBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_welcome_layout_start_btn:
                // Opens MainActivity and closes this page, so the back key does not return to the
                // welcome page.
                startActivityWithFinish(MainActivity.class);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must pair with onPageEnd in onPause under the same mPageName.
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
