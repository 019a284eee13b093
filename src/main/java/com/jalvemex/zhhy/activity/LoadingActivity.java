/*
 * Splash screen that checks for a newer app version and then routes the user onward. onCreate
 * stores the screen size, shows the version name and fades the content in over one second; when
 * the fade ends, checkAppVersion asks the server for the latest version code. A higher code opens
 * an update prompt: "no" exits the app, "yes" opens the download dialog. Every other outcome,
 * failures included, reaches handleLogin, which sends a first-time user to WelcomeActivity, a user
 * with no token to MainActivity, and otherwise calls fastLogin to validate the stored token. A
 * broadcast carrying the right extra closes the screen.
 */
package com.jalvemex.zhhy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.dialog.AskHintDialog;
import com.jalvemex.zhhy.dialog.LoadApkDialog;
import com.jalvemex.zhhy.http.HttpURL;
import com.jalvemex.zhhy.model.FastLoginBean;
import com.jalvemex.zhhy.model.HttpRespVersion;
import com.jalvemex.zhhy.utils.Definition;
import com.jalvemex.zhhy.utils.LogUtils;
import com.jalvemex.zhhy.utils.PublicStaticData;
import com.jalvemex.zhhy.utils.SystemUtils;
import com.jalvemex.zhhy.utils.UIPublisher;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_loading)
public class LoadingActivity extends BaseActivity implements
        Definition, View.OnClickListener {

    // 设置页面名字
    private String mPageName = "LoadingActivity";
    /**
     * The receiver registers for this action only, and finishes only when the extra "FINISH" also
     * equals "FINISH".
     */
    public static final String BROADCAST_ACTION = "com.jalvemex.zhhy";
    @ViewInject(R.id.ll_tv_app_version_name)
    private TextView mAppVersion;
    /**
     * Holds the first-use flag, the session token and the token name that handleLogin and
     * fastLogin read and clear.
     */
    private SharedPreferences mSP;
    // 广播
    private MyBroadcastReceiver mBroadcastReceiver;
    private AskHintDialog mDialog;
    /**
     * Stays empty until a newer version is reported; while empty, downLoadNewApk goes straight to
     * handleLogin.
     */
    private String apkUrl = "";
    private boolean isLoad = false;
    private LoadApkDialog mLoadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Automatic activity tracking is turned off, so this screen is counted only through the
        // onPageStart and onPageEnd calls in onResume and onPause.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(this,
                MobclickAgent.EScenarioType.E_UM_NORMAL);
        // 用来计算窗口的宽度和高度的
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Stored in static fields, so the size stays readable after this activity finishes.
        PublicStaticData.mWindowWidth = metric.widthPixels; // 窗口的宽度
        PublicStaticData.mWidowHeight = metric.heightPixels;// 窗口的高度

        mAppVersion.setText(getResources().getString(R.string.current_version_name) +
                SystemUtils.getMyAppVersionName(mContext));

        // handleLogin reads mSP, and it is reached only after the one-second animation ends, by
        // which time mSP has been assigned.
        startLoadingAnimation();

        mSP = getSharedPreferences(SP_SYSTEM_CONFIG,
                Context.MODE_PRIVATE);
        // 如果是设备上再次点击图标启动的app，不从头开始，直接finish
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            // 提示 是否更新
            mDialog = new AskHintDialog(LoadingActivity.this, this);
            // Returning true consumes the back key, so the update prompt can be left only through
            // its yes or no buttons.
            mDialog.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
            mLoadDialog = new LoadApkDialog(LoadingActivity.this);
            // Same back-key block for the download dialog, so it cannot be dismissed with back
            // while it is showing.
            mLoadDialog.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
            // Registered only on this branch, which is why onDestroy checks for null before
            // unregistering.
            mBroadcastReceiver = new MyBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BROADCAST_ACTION);
            registerReceiver(mBroadcastReceiver, intentFilter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ask_call_dialog_layout_no:
                mDialog.dismiss();
                // Declining the update exits the app instead of continuing without it.
                UIPublisher.getInstance().exit();
                break;
            case R.id.ask_call_dialog_layout_yes:
                isLoad = true;
                mDialog.dismiss();
                // If starting the download throws, routing continues as if no update existed.
                try {
                    downLoadNewApk();
                } catch (Exception e) {
                    handleLogin();
                }
                break;
        }
    }

    /**
     * 下载新版本
     */
    protected void downLoadNewApk() {
        // Reached when yes is tapped before apkUrl has been set.
        if (TextUtils.isEmpty(apkUrl)) {
            handleLogin();
        } else {
            try {
                mLoadDialog.showDialog(apkUrl);
            } catch (Exception e) {
                handleLogin();
            }
        }
    }

    /**
     * 启动app的时候，显示动画，并跳转到相应页面
     */
    private void startLoadingAnimation() {
        // Fades from 30% to full opacity over 1000 ms on the first child of the content frame,
        // which is the root of the inflated layout.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
        alphaAnimation.setDuration(1000);
        ViewGroup vg = (ViewGroup) findViewById(android.R.id.content);
        View view = vg.getChildAt(0);
        view.startAnimation(alphaAnimation);
        // 动画结束后检测版本
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                checkAppVersion();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when onCreate finished early for a relaunch, since no receiver was registered
        // then.
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * 检测APP版本改动
     */
    private void checkAppVersion() {
        showToast(R.string.checking_app_version);
        RequestParams params = new RequestParams(HttpURL.JAVA_GET_VERSION);
        // A 2-second connect timeout keeps launch from stalling on a bad network; a failure then
        // waits one more second before showing a toast and routing on.
        params.setConnectTimeout(2 * 1000);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.e("onError", ex.toString());
                // 返回失败，过1秒，进行跳转操作
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showToast("获取版本信息失败，请稍后重试！");
                        handleLogin();
                    }
                }, 1000);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                LogUtils.e("onSuccess", result);
                try {
                    HttpRespVersion httpRespVersion = JSON.parseObject(result, HttpRespVersion.class);
                    if (httpRespVersion != null) {
                        if (httpRespVersion.getMsg().getStatus() == 0) {
                            // The server code is a string parsed with Integer.valueOf: with a
                            // local code of 12, "13" opens the prompt and "12" routes on, while a
                            // non-numeric value throws and reaches the catch below.
                            if (SystemUtils.getMyAppVersion(LoadingActivity.this) < Integer.valueOf(httpRespVersion.getData().getVersion().getVersionCode())) {
                                mDialog.showDialog(getString(R.string.alert_check_title), false);
                                // The base comes from the system property zhhy.server, or a fixed
                                // default when unset, with "App.apk" appended; it is read only
                                // once yes is tapped, so setting it after the dialog opens is
                                // fine.
                                apkUrl = System.getProperty("zhhy.server", "https://down.company.example/") + "App.apk";
                            } else {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        handleLogin();
                                    }
                                }, 1000);
                            }
                        } else {
                            // A non-zero status is treated like "no update" and routing goes ahead
                            // after the same one-second delay.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    handleLogin();
                                }
                            }, 1000);
                        }
                    } else {
                        // An empty body parses to null: go on without an update.
                        handleLogin();
                    }
                } catch (Exception e) {
                    // A null msg or data, or a bad version string, lands here and falls back to
                    // routing after one second.
                    LogUtils.e("jieshi", e.toString());
                    // 返回失败，过1秒，进行跳转操作
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            handleLogin();
                        }
                    }, 1000);
                }
            }
        });
    }

    /**
     * 获取版本之后，进行跳转　新的界面
     */
    private void handleLogin() {
        // 1.首次安装app
        if (mSP.getBoolean(IS_FISRT_USE, true)) {
            // A missing first-use key defaults to true, so a fresh install always opens
            // WelcomeActivity.
            startActivityWithFinish(WelcomeActivity.class);
        } else {
            // 2.不是首次安装app
            if (TextUtils.isEmpty(mSP.getString(ACCESS_TOKEN, "").replace(" ", ""))) { // 未登录进首页
                // A token made only of spaces counts as not logged in once the spaces are removed.
                startActivityWithFinish(MainActivity.class);
            } else {
                // 已登录进首页，极速登录，token进行帐号验证
                fastLogin();
            }
        }
    }

    /**
     * 极速登录，token进行帐号验证
     */
    private void fastLogin() {
        // The progress dialog is dismissed in onFinished, whatever the result of the request.
        SystemUtils.showPD(this);
        // The stored token is appended as the sessionId query value without the space stripping
        // used in handleLogin.
        RequestParams params = new RequestParams(HttpURL.JAVA_LOGIN_SESSIONID + "?sessionId=" + mSP.getString(ACCESS_TOKEN, ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancellation is treated as a failed login: the user id, the push alias and the
                // stored token are cleared, then MainActivity opens logged out.
                PublicStaticData.id = "";
                JPushInterface.deleteAlias(getApplicationContext(), 40);
                // commit writes synchronously, so the token is already empty when the next screen
                // reads the preferences.
                mSP.edit().putString(ACCESS_TOKEN, "").commit();
                startActivityWithFinish(MainActivity.class);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Same logout and redirect as on cancellation.
                PublicStaticData.id = "";
                JPushInterface.deleteAlias(getApplicationContext(), 40);
                mSP.edit().putString(ACCESS_TOKEN, "").commit();
                startActivityWithFinish(MainActivity.class);
            }

            @Override
            public void onFinished() {
                // Dismisses the dialog shown at the start of fastLogin, whether the request
                // succeeded, failed or was cancelled.
                SystemUtils.dismissPD();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    FastLoginBean fastLoginBean = JSON.parseObject(result, FastLoginBean.class);
                    // Status 0 means the token is still valid; the push alias is set from the
                    // stored token name with the same 40 that the logout paths pass to
                    // deleteAlias.
                    if (fastLoginBean.getMsg().getStatus() == 0) {
                        JPushInterface.setAlias(getApplicationContext(), 40, mSP.getString(ACCESS_TOKEN_NAME, ""));
                        startActivityWithFinish(MainActivity.class);
                    } else {
                        // A rejected token is cleared exactly as on error, and the user continues
                        // logged out.
                        JPushInterface.deleteAlias(getApplicationContext(), 40);
                        PublicStaticData.id = "";
                        mSP.edit().putString(ACCESS_TOKEN, "").commit();
                        startActivityWithFinish(MainActivity.class);
                    }
                } catch (Exception e) {
                    // A reply that does not parse, or one without msg, triggers the same logout as
                    // a rejection.
                    JPushInterface.deleteAlias(getApplicationContext(), 40);
                    PublicStaticData.id = "";
                    mSP.edit().putString(ACCESS_TOKEN, "").commit();
                    startActivityWithFinish(MainActivity.class);
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause bracket this screen, since automatic tracking
        // was turned off in onCreate.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    /**
     * 接收 广播
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.e("jieshoudao", intent.toString());
            // Calling equals on the constant returns false when the extra is absent, instead of
            // throwing.
            if ("FINISH".equals(intent.getStringExtra("FINISH"))) {
                finish();
            }
        }
    }

}
