/*
 * Login screen: it pre-fills phone and password from a private SharedPreferences store, checks the
 * input when the confirm text is tapped, and posts the credentials to HttpURL.JAVA_LOGIN through
 * xUtils. On status 0 it sets the JPush alias to the phone, writes phone, password and session id
 * back to the same store and opens MainActivity. Any other status, or a parse failure, only shows
 * a toast. The other three tappable texts open the main, find-password and register screens.
 * onCreate must bind views and open mSP before initView, which uses both.
 */
package com.jalvemex.zhhy.activity;

import com.jalvemex.zhhy.http.HttpURL;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.model.LoginBean;
import com.jalvemex.zhhy.utils.LogUtils;
import com.jalvemex.zhhy.utils.SystemUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @packagename：com.jalvemex.zhhy.activity
 * @name：LoginActivity
 * @description：登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.activity_login_name_edit)
    EditText activityLoginNameEdit;
    @Bind(R.id.activity_login_pass_edit)
    EditText activityLoginPassEdit;
    @Bind(R.id.activity_login_sure_tv)
    TextView activityLoginSureTv;
    @Bind(R.id.activity_login_register_tv)
    TextView activityLoginRegisterTv;
    @Bind(R.id.activity_login_forget_pass_tv)
    TextView activityLoginForgetPassTv;
    @Bind(R.id.activity_login_forget_main_tv)
    TextView activityLoginForgetMainTv;

    /**
     * Opened in onCreate; read by initView for pre-fill and written by login on success, so it
     * must be set before either runs.
     */
    private SharedPreferences mSP;

    /**
     * Reported to MobclickAgent as both the page start in onResume and the page end in onPause, so
     * the two events carry the same name.
     */
    private String mPageName = "LoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_login);
        // setView must inflate the layout first, or the required-view lookups in the binder find
        // nothing and throw.
        ButterKnife.bind(this);
        mSP = getSharedPreferences(SP_SYSTEM_CONFIG, MODE_PRIVATE);
        initView();
    }

    private void initView() {
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_account);
        // setCompoundDrawables uses the drawable's current bounds, so without setBounds the icon
        // would have zero size; 40 by 40 is in pixels.
        drawable.setBounds(0, 0, 40, 40);
        activityLoginNameEdit.setCompoundDrawables(drawable, null, null, null);
        Drawable drawable_pass = getResources().getDrawable(R.mipmap.icon_password);
        drawable_pass.setBounds(0, 0, 40, 40);
        activityLoginPassEdit.setCompoundDrawables(drawable_pass, null, null, null);
        activityLoginSureTv.setOnClickListener(this);
        activityLoginRegisterTv.setOnClickListener(this);
        activityLoginForgetPassTv.setOnClickListener(this);
        activityLoginForgetMainTv.setOnClickListener(this);
        // Pre-fills only when a non-empty value is stored; the empty-string default means nothing
        // has been saved yet.
        if (!TextUtils.isEmpty(mSP.getString(ACCESS_TOKEN_NAME, ""))) {
            activityLoginNameEdit.setText(mSP.getString(ACCESS_TOKEN_NAME, ""));
        }
        if (!TextUtils.isEmpty(mSP.getString(ACCESS_TOKEN_PASS, ""))) {
            activityLoginPassEdit.setText(mSP.getString(ACCESS_TOKEN_PASS, ""));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_login_forget_main_tv:
                startActivityWithFinish(MainActivity.class);
                break;

            case R.id.activity_login_forget_pass_tv:
                startActivity(FindPassActivity.class);
                break;
            case R.id.activity_login_register_tv:
                startActivity(RegisterActivity.class);
                break;
            case R.id.activity_login_sure_tv:
                // All spaces are removed before any check, e.g. "138 0013 8000" becomes
                // "13800138000"; the password loses its spaces too.
                String phone = activityLoginNameEdit.getText().toString().replace(" ", "");
                String pass = activityLoginPassEdit.getText().toString().replace(" ", "");
                // The phone check comes first, so an empty or malformed number shows the phone
                // toast even when the password is also empty.
                if (!TextUtils.isEmpty(phone) && SystemUtils.isMobileNO(phone)) {
                    if (TextUtils.isEmpty(pass)) {
                        showToast("请输入密码");
                    } else {
                        //登录
                        login(phone, pass);
                    }
                } else {
                    showToast("请输入正确的手机号码");
                }
                break;
        }
    }

    private void login(final String phone, final String pass) {
        // Matched by dismissPD in onFinished, which xUtils calls after success, error or
        // cancellation alike.
        SystemUtils.showPD(this);
        RequestParams params = new RequestParams(HttpURL.JAVA_LOGIN);
        params.addBodyParameter("telphone", phone);
        params.addBodyParameter("password", pass);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("登录", result);
                try {
                    LoginBean zh = JSON.parseObject(result, LoginBean.class);
                    // Status 0 is the only success path; a null msg or data object throws inside
                    // the try and ends in the parse-failure toast.
                    if (zh.getMsg().getStatus() == 0) {//正确
                        //设置别名
                        JPushInterface.setAlias(getApplicationContext(), 40, phone);
                        showToast("" + zh.getMsg().getDesc());
                        // Each value gets its own editor and synchronous commit. The saved phone
                        // and password feed initView's pre-fill on the next visit.
                        mSP.edit().putString(ACCESS_TOKEN_NAME, phone).commit();
                        mSP.edit().putString(ACCESS_TOKEN_PASS, pass).commit();
                        mSP.edit().putString(ACCESS_TOKEN, zh.getData().getSessionId()).commit();
                        startActivityWithFinish(MainActivity.class);
                    } else {//错误
                        showToast("" + zh.getMsg().getDesc());
                    }
                } catch (Exception e) {
                    // Covers malformed JSON and missing nested objects alike; the screen stays
                    // open for another try.
                    showToast("数据解析失败，请稍候重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or HTTP failure; onFinished still runs afterwards and dismisses the
                // dialog.
                showToast("操作失败，请检查网络连接");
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
