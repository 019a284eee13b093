/*
 * Drives the screen where a user resets or changes a password by phone number. The user first
 * loads an image captcha for the number, then requests an SMS code by sending the number plus the
 * captcha text, and finally submits the number, SMS code and new password. onClick validates the
 * input for each button and hands off to getImgCode, getCode or findPass. The two network calls
 * post through xUtils, show a progress dialog that their onFinished dismisses, and parse the reply
 * with fastjson. A successful SMS request starts the shared 60 second TimeCount, which locks the
 * send button while it runs; a successful reset closes the activity.
 */
package com.jalvemex.zhhy.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.http.HttpURL;
import com.jalvemex.zhhy.model.FindPassBean;
import com.jalvemex.zhhy.model.GetCodeBean;
import com.jalvemex.zhhy.utils.LogUtils;
import com.jalvemex.zhhy.utils.SystemUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FindPassActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.find_pass_activity_finish_iv)
    ImageView findPassActivityFinishIv;
    @Bind(R.id.find_pass_activity_phone_edit)
    EditText findPassActivityPhoneEdit;
    @Bind(R.id.find_pass_activity_code_edit)
    EditText findPassActivityCodeEdit;
    @Bind(R.id.find_pass_activity_pass_edit)
    EditText findPassActivityPassEdit;
    @Bind(R.id.find_pass_activity_sure_tv)
    TextView findPassActivitySureTv;
    @Bind(R.id.find_pass_activity_get_code_tv)
    TextView findPassActivityGetCodeTv;
    @Bind(R.id.find_pass_activity_title_tv)
    TextView findPassActivityTitleTv;
    @Bind(R.id.find_pass_activity_img_code_edit)
    EditText findPassActivityImgCodeEdit;
    @Bind(R.id.find_pass_activity_get_img_code_tv)
    TextView findPassActivityGetImgCodeTv;
    @Bind(R.id.find_pass_activity_get_img_code_iv)
    ImageView findPassActivityGetImgCodeIv;

    /**
     * Built once in initView, started only from getCode's success path and cancelled in onDestroy,
     * so it must exist before either of those runs.
     */
    private TimeCount timeCount;//获取验证码倒计时

    /**
     * Passed to both MobclickAgent.onPageStart in onResume and onPageEnd in onPause; the two calls
     * use the same string so they pair up.
     */
    private String mPageName = "FindPassActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_find_pass);
        // Binding comes after setView and before initView, which reads every bound field.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // An int extra "type" of 1 titles the screen as a password change. A missing extra
        // (default -1) or any other value titles it as a forgotten password. Only the title
        // differs; the flow stays the same.
        if(getIntent().getIntExtra("type",-1)==1){
            findPassActivityTitleTv.setText("修改密码");
        }else{
            findPassActivityTitleTv.setText("忘记密码");
        }

        // Starts with the text prompt shown and the captcha image hidden. getImgCode swaps the two
        // on first load, and both views share this click handler, so tapping the image reloads it.
        findPassActivityGetImgCodeTv.setVisibility(View.VISIBLE);
        findPassActivityGetImgCodeIv.setVisibility(View.GONE);

        findPassActivityGetImgCodeTv.setOnClickListener(this);
        findPassActivityGetImgCodeIv.setOnClickListener(this);
        // 60000 ms in total with 1000 ms ticks. onTick shows whole seconds left
        // (millisUntilFinished / 1000), e.g. 59500 ms gives 59s.
        timeCount = new TimeCount(60000, 1000);//构造CountDownTimer对象

        findPassActivityFinishIv.setOnClickListener(this);
        findPassActivitySureTv.setOnClickListener(this);
        findPassActivityGetCodeTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.find_pass_activity_finish_iv:
                finish();
                break;
            case R.id.find_pass_activity_get_code_tv:
                // Spaces are stripped before validation, so a number typed as "138 0000 0000" is
                // checked and sent as "13800000000".
                String phoneCode = findPassActivityPhoneEdit.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(phoneCode) || !SystemUtils.isMobileNO(phoneCode)) {
                    showToast("请输入正确的手机号码");
                    return;
                }
                // The captcha text travels with the SMS request in its code parameter; only
                // emptiness is checked here.
                String imgCode = findPassActivityImgCodeEdit.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(imgCode)) {
                    showToast("请输入图片验证码");
                    return;
                }
                getCode(phoneCode,imgCode);
                break;
            case R.id.find_pass_activity_sure_tv:
                String phone = findPassActivityPhoneEdit.getText().toString().replace(" ", "");
                String code = findPassActivityCodeEdit.getText().toString().replace(" ", "");
                // All three fields are stripped of spaces, so a password typed with spaces is
                // validated and sent without them.
                String pass = findPassActivityPassEdit.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(phone) || !SystemUtils.isMobileNO(phone)) {
                    showToast("请输入正确的手机号码");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }
                // SystemUtils.isPass decides the allowed form. The toast describes it as letters
                // plus digits, 6 to 12 characters long.
                if (TextUtils.isEmpty(pass) || !SystemUtils.isPass(pass)) {
                    showToast("密码必须包括数字、字母，且长度在6-12之间！");
                    return;
                }
                findPass(phone,code,pass);
                break;
            case R.id.find_pass_activity_get_img_code_tv://获取图片验证码
                String phoneImg = findPassActivityPhoneEdit.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(phoneImg) || !SystemUtils.isMobileNO(phoneImg)) {
                    showToast("请输入正确的手机号码");
                    return;
                }
                getImgCode(phoneImg);
                break;
            // Tapping the captcha image repeats the phone check and reloads the captcha for
            // whatever number is in the field now.
            case R.id.find_pass_activity_get_img_code_iv:
                String phoneResh = findPassActivityPhoneEdit.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(phoneResh) || !SystemUtils.isMobileNO(phoneResh)) {
                    showToast("请输入正确的手机号码");
                    return;
                }
                getImgCode(phoneResh);
                break;
        }
    }

    private void getImgCode(String phoneResh) {
        // Hides the prompt and shows the image view before loading, so from then on the image
        // view, which also reloads on tap, takes the prompt's place.
        findPassActivityGetImgCodeTv.setVisibility(View.GONE);
        findPassActivityGetImgCodeIv.setVisibility(View.VISIBLE);
        // The phone number is appended directly to JAVA_GET_IMG_CODE. The trailing time parameter
        // makes each URL differ, so the loader fetches a new captcha instead of reusing an earlier
        // image for the same URL.
        x.image().bind(findPassActivityGetImgCodeIv, HttpURL.JAVA_GET_IMG_CODE + phoneResh + "&time=" + System.currentTimeMillis());
    }

    //获取验证码
    private void getCode(String phone,String img){
        SystemUtils.showPD(this);
        RequestParams params = new RequestParams(HttpURL.JAVA_GET_CODE);
        params.addBodyParameter("telphone",phone);
        params.addBodyParameter("code",img);
        params.addBodyParameter("smsType","2");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("获取验证码",result);
                try{
                    GetCodeBean getCodeBean = JSON.parseObject(result,GetCodeBean.class);
                    // Status 0 counts as success and starts the countdown, and the server's desc
                    // is shown either way. A reply that fails to parse or lacks msg throws inside
                    // the try and ends in the parse-failure toast.
                    if(getCodeBean.getMsg().getStatus()==0){
                        timeCount.start();//开始计时
                    }
                    showToast(""+getCodeBean.getMsg().getDesc());
                }catch (Exception e){
                    showToast("解析失败，请稍后再试");
                }
            }

            // An error only shows a toast. The timer does not start, so the send button stays
            // clickable for a retry.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("操作失败，请检查网络连接");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                SystemUtils.dismissPD();
            }
        });
    }

    //找回密码
    private void findPass(String phone, String code, String pass) {
        SystemUtils.showPD(this);
        RequestParams params = new RequestParams(HttpURL.JAVA_FIND_PASS);
        params.addBodyParameter("telphone",phone);
        params.addBodyParameter("password", pass);
        // The SMS code goes as validateNum. The "code" name is used by getCode for the captcha
        // text.
        params.addBodyParameter("validateNum",code);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("找回密码",result);
                try{
                    FindPassBean findPassBean = JSON.parseObject(result,FindPassBean.class);
                    // Only status 0 closes the screen. Any other status keeps the typed input and
                    // shows the server's desc.
                    if(findPassBean.getMsg().getStatus()==0){
                        showToast(""+findPassBean.getMsg().getDesc());
                        finish();
                    }else{
                        showToast(""+findPassBean.getMsg().getDesc());
                    }
                }catch (Exception e){
                    showToast("数据解析失败，请稍候重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("操作失败，请检查网络连接");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                SystemUtils.dismissPD();
            }
        });
    }

    /**
     * This is an inner class so it can reach the SMS button. It keeps a reference to the activity
     * while it runs; onDestroy cancels it.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            // Re-enables the button that onTick kept unclickable; until this point, taps cannot
            // trigger getCode again.
            findPassActivityGetCodeTv.setText("重新发送");
            findPassActivityGetCodeTv.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            // Clickability is reset on every tick. The label shows whole seconds left, e.g. 42800
            // ms / 1000 = 42, which displays as 42s.
            findPassActivityGetCodeTv.setClickable(false);
            findPassActivityGetCodeTv.setText(millisUntilFinished / 1000 + "s");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart(mPageName);//统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks, so onTick and onFinish no longer write to the button
        // after the screen is destroyed.
        timeCount.cancel();
    }
}
