/*
 * Runs the phone-number sign-up screen: the user loads an image code for a phone number, submits
 * it to request an SMS code, then sends phone, SMS code and password to register. onClick
 * validates the typed fields and dispatches to getImgCode, getCode or register. The two network
 * calls post form bodies through xUtils, show a progress dialog until onFinished, and parse the
 * JSON reply, treating status 0 as success. A successful code request starts the shared TimeCount,
 * which locks and relabels the request button for 60 seconds, and onDestroy cancels it. Umeng page
 * statistics open in onResume and close in onPause.
 */
package com.jalvemex.zhhy.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.http.HttpURL;
import com.jalvemex.zhhy.model.GetCodeBean;
import com.jalvemex.zhhy.model.RegisterBean;
import com.jalvemex.zhhy.utils.LogUtils;
import com.jalvemex.zhhy.utils.SystemUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 获取验证码
 * 注册Activity
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.register_activity_finish_iv)
    ImageView registerActivityFinishIv;//返回
    @Bind(R.id.register_activity_phone_edit)
    EditText registerActivityPhoneEdit;//手机号码
    @Bind(R.id.register_activity_code_edit)
    EditText registerActivityCodeEdit;//验证码
    @Bind(R.id.register_activity_get_code_tv)
    TextView registerActivityGetCodeTv;//获取验证码
    @Bind(R.id.register_activity_pass_edit)
    EditText registerActivityPassEdit;//密码
    @Bind(R.id.register_activity_agreement_iv)
    ImageView registerActivityAgreementIv;//选中
    @Bind(R.id.register_activity_agreement_lay)
    LinearLayout registerActivityAgreementLay;//选中
    @Bind(R.id.register_activity_sure_tv)
    TextView registerActivitySureTv;//完成注册
    @Bind(R.id.register_activity_img_code_edit)
    EditText registerActivityImgCodeEdit;//图形验证码
    @Bind(R.id.register_activity_get_img_code_tv)
    TextView registerActivityGetImgCodeTv;//点击获取
    @Bind(R.id.register_activity_get_img_code_iv)
    ImageView registerActivityGetImgCodeIv;//图形验证码

    /**
     * Agreement checkbox state, flipped by every tap on the agreement row and mirrored by the tick
     * image; initView starts it at false.
     */
    private boolean isAgree;
    private SharedPreferences mSP;
    /**
     * Created once in initView, so onDestroy can cancel it without a null check.
     */
    private TimeCount timeCount;//倒计时对象

    //友盟页面统计
    private String mPageName = "RegisterActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up every annotated
        // id in it; initView then relies on those fields being non-null.
        setView(R.layout.activity_register);
        mSP = getSharedPreferences(SP_SYSTEM_CONFIG, MODE_PRIVATE);
        ButterKnife.bind(this);
        initView();
    }

    //初始化
    private void initView(){
        isAgree = false;
        // The image-code picture starts hidden behind the text prompt until getImgCode swaps them.
        // Both views get this listener because a tap on either loads a fresh image.
        registerActivityGetImgCodeIv.setVisibility(View.GONE);
        registerActivityGetImgCodeTv.setVisibility(View.VISIBLE);
        registerActivityGetImgCodeTv.setOnClickListener(this);
        registerActivityGetImgCodeIv.setOnClickListener(this);

        // 60000 ms in total with a 1000 ms tick counts the code button down from about 59s to 0.
        timeCount = new TimeCount(60000, 1000);//初始化倒计时对象

        registerActivityFinishIv.setOnClickListener(this);
        registerActivitySureTv.setOnClickListener(this);
        registerActivityGetCodeTv.setOnClickListener(this);
        registerActivityAgreementLay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.register_activity_agreement_lay:
                if(isAgree){
                    isAgree = false;
                    registerActivityAgreementIv.setBackgroundResource(R.mipmap.no_choose_iv);
                }else{
                    isAgree = true;
                    registerActivityAgreementIv.setBackgroundResource(R.mipmap.yes_choose_iv);
                }
                break;
            case R.id.register_activity_finish_iv:
                finish();
                break;
            case R.id.register_activity_get_code_tv://获取验证码

                // Only ordinary spaces are stripped, so "123 4567" becomes "1234567" before
                // SystemUtils.isMobileNO checks it; other whitespace is kept.
                String phoneCode = registerActivityPhoneEdit.getText().toString().replace(" ","");
                if(TextUtils.isEmpty(phoneCode) || !SystemUtils.isMobileNO(phoneCode)){
                    showToast("请输入正确的手机号码");
                    return;
                }
                // The image code is required before an SMS code can be requested. Each check
                // returns early, so no request is sent on bad input.
                String imgCode = registerActivityImgCodeEdit.getText().toString().replace(" ","");
                if(TextUtils.isEmpty(imgCode)){
                    showToast("请输入图片验证码");
                    return;
                }
                getCode(phoneCode, imgCode);
                break;
            // Both image-code views fall through to one branch: the first tap on the text loads
            // the image, and later taps on the image reload it.
            case R.id.register_activity_get_img_code_iv://点击刷新验证码
            case R.id.register_activity_get_img_code_tv://点击获取图片验证码
                String phoneImg = registerActivityPhoneEdit.getText().toString().replace(" ","");
                if(TextUtils.isEmpty(phoneImg) || !SystemUtils.isMobileNO(phoneImg)){
                    showToast("请输入正确的手机号码");
                    return;
                }
                getImgCode(phoneImg);
                break;
            case R.id.register_activity_sure_tv://完成注册
                String phone = registerActivityPhoneEdit.getText().toString().replace(" ","");
                String code = registerActivityCodeEdit.getText().toString().replace(" ","");
                String pass = registerActivityPassEdit.getText().toString().replace(" ","");
                // Checks run in the order phone, SMS code, password, and only the first failure is
                // shown; the password rule itself is in SystemUtils.isPass.
                if(TextUtils.isEmpty(phone) || !SystemUtils.isMobileNO(phone)){
                    showToast("请输入正确的手机号码");
                    return;
                }

                if(TextUtils.isEmpty(code)){
                    showToast("请输入验证码");
                    return;
                }

                if(TextUtils.isEmpty(pass) || !SystemUtils.isPass(pass)){
                    showToast("密码必须包括数字、字母，且长度在6-12之间！");
                    return;
                }
                register(phone,code,pass);
                break;
        }
    }


    /**
     * 获取图片验证码
     * @param phone
     */
    private void getImgCode(String phone){
        registerActivityGetImgCodeTv.setVisibility(View.GONE);
        registerActivityGetImgCodeIv.setVisibility(View.VISIBLE);
        //获取图片验证码
        x.image().bind(registerActivityGetImgCodeIv,HttpURL.JAVA_GET_IMG_CODE + phone + "&time=" + System.currentTimeMillis());
    }

    /**
     * 获取验证码
     * @param phone 手机
     * @param imgcode 图片验证码
     */
    private void getCode(String phone, String imgcode){
        // The progress dialog shown here is dismissed in onFinished, which xUtils calls after
        // success, error or cancellation alike.
        SystemUtils.showPD(this);
        RequestParams params = new RequestParams(HttpURL.JAVA_GET_CODE);
        params.addBodyParameter("telphone",phone);//手机
        params.addBodyParameter("code",imgcode);//图片验证码
        params.addBodyParameter("smsType","1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("获取验证码",result);
                try {
                    GetCodeBean getCodeBean = JSON.parseObject(result,GetCodeBean.class);
                    // The countdown starts only when the status is 0, but the server's description
                    // is shown either way. A reply without a msg object throws inside the try and
                    // ends up as the parse-failure toast.
                    if(getCodeBean.getMsg().getStatus() == 0){
                        timeCount.start();//开始计时
                    }
                    showToast(getCodeBean.getMsg().getDesc() +"");
                }catch (Exception e){
                    showToast("解析失败，请稍后再试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.e("获取验证码失败",ex.toString());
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

    /**
     * 注册
     * @param phone 手机
     * @param code 验证码
     * @param pass 密码
     */
    private void register(String phone, String code, String pass){
        SystemUtils.showPD(this);
        RequestParams params = new RequestParams(HttpURL.JAVA_REGISTER);
        params.addBodyParameter("telphone",phone);//手机
        params.addBodyParameter("code",code);//验证码
        params.addBodyParameter("password",pass);//密码
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("注册",result);
                try {
                    RegisterBean registerBean = JSON.parseObject(result,RegisterBean.class);
                    // Status 0 closes this screen and returns to the previous one. Any other
                    // status keeps the form open so the user can correct it, and shows the
                    // server's description.
                    if(registerBean.getMsg().getStatus() == 0){
                        showToast("注册成功");
                        finish();
                    }else{
                        showToast(registerBean.getMsg().getDesc() + "");
                    }
                }catch (Exception e){
                    showToast("解析失败，请稍后再试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.e("",ex.toString());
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


    /**
     * An inner class rather than a static one, so it can reach the activity's code button; that
     * reference is also why onDestroy must cancel it.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {//计时完毕时触发
            registerActivityGetCodeTv.setText("重新发送");
            registerActivityGetCodeTv.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Clickability is switched off on every tick, so the button stays locked for the whole
            // countdown until onFinish enables it again. Integer division truncates, so 59987 ms
            // left is shown as "59s".
            registerActivityGetCodeTv.setClickable(false);
            registerActivityGetCodeTv.setText(millisUntilFinished / 1000 + "s");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart/onPageEnd and onResume/onPause are paired across onResume and onPause, so
        // each visit is recorded under mPageName.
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
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, which would otherwise update the
        // button of a destroyed screen.
        timeCount.cancel();
    }
}
