/*
 * Collects six text fields and, when all of them are filled, sends them to the server for
 * enterprise certification. onCreate sets the layout, binds the views through ButterKnife and
 * routes the close icon and the confirm text to onClick. On confirm, onClick strips spaces from
 * each field in a fixed order and stops at the first empty one with a toast naming it; only with
 * all six present does it call submit. submit shows a progress dialog, sends the values as body
 * parameters through x.http().get and closes the screen only when the reply's msg status is 0.
 */
package com.jalvemex.zhhy.activity;

import com.jalvemex.zhhy.http.HttpURL;
import android.os.Bundle;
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
import com.jalvemex.zhhy.model.AuthentBean;
import com.jalvemex.zhhy.utils.LogUtils;
import com.jalvemex.zhhy.utils.SystemUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 功能：114 企业信息认证
 */

public class InfoAuthentActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Page name passed to Umeng in onResume and onPause, so the start and end events for this
     * screen pair up.
     */
    private String mPageName = "InfoAuthentActivity";
    /**
     * Fields are filled by the generated ViewBinder when ButterKnife.bind runs, and stay null
     * until then.
     */
    @Bind(R.id.info_authentication_activity_finish_iv)
    ImageView infoAuthenticationActivityFinishIv;
    @Bind(R.id.info_authentication_activity_name_edit)
    EditText infoAuthenticationActivityNameEdit;
    @Bind(R.id.info_authentication_activity_phone_edit)
    EditText infoAuthenticationActivityPhoneEdit;
    @Bind(R.id.info_authentication_activity_address_edit)
    EditText infoAuthenticationActivityAddressEdit;
    @Bind(R.id.info_authentication_activity_user_edit)
    EditText infoAuthenticationActivityUserEdit;
    @Bind(R.id.info_authentication_activity_user_phone_edit)
    EditText infoAuthenticationActivityUserPhoneEdit;
    @Bind(R.id.info_authentication_activity_code_edit)
    EditText infoAuthenticationActivityCodeEdit;
    @Bind(R.id.info_authentication_activity_sure_tv)
    TextView infoAuthenticationActivitySureTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_info_authentication);
        // Must follow setView, because binding looks the ids up in the content just set; initView
        // dereferences the bound fields, so it has to come after.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        infoAuthenticationActivityFinishIv.setOnClickListener(this);
        infoAuthenticationActivitySureTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Only the two views registered in initView reach this method, so any other id falls
        // through with no effect.
        switch (v.getId()) {
            case R.id.info_authentication_activity_finish_iv:
                finish();
                break;
            case R.id.info_authentication_activity_sure_tv:
                // replace removes every space, not only those at the ends: " 138 0013 " becomes
                // "1380013", and a field holding only spaces counts as empty.
                String name = infoAuthenticationActivityNameEdit.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(name)) {
                    showToast("请输入展示名称");
                    // Leaving the switch here skips the remaining checks, so one tap shows at most
                    // one toast, for the first empty field.
                    break;
                }
                String phone = infoAuthenticationActivityPhoneEdit.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入电话/手机");
                    break;
                }
                String address = infoAuthenticationActivityAddressEdit.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(address)) {
                    showToast("请输入详细地址");
                    break;
                }
                String user = infoAuthenticationActivityUserEdit.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(user)) {
                    showToast("请输入联系人名称");
                    break;
                }
                String userPhone = infoAuthenticationActivityUserPhoneEdit.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(userPhone)) {
                    showToast("请输入联系人电话");
                    break;
                }
                String business = infoAuthenticationActivityCodeEdit.getText().toString().replace(" ", "");
                if (TextUtils.isEmpty(business)) {
                    showToast("请输入企业营业执照号码");
                    break;
                }
                // The space-stripped values are what get sent, not the raw text in the fields.
                submit(name, phone, address, user, userPhone, business);
                break;
        }
    }


    /**
     * 联网操作
     */
    private void submit(String name, String phone, String address, String user, String userPhone, String business) {
        SystemUtils.showPD(this);
        // The progress dialog is shown before the request starts and is dismissed only in
        // onFinished.
        RequestParams params = new RequestParams(HttpURL.JAVA_114_INDENT);
        // The keys are the server's parameter names and are independent of the local variable
        // names.
        params.addBodyParameter("name", name);
        params.addBodyParameter("telphone", phone);
        params.addBodyParameter("address", address);
        params.addBodyParameter("linkman", user);
        params.addBodyParameter("linkmanTelphone", userPhone);
        params.addBodyParameter("businessLicence", business);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("114认证", result);
                try {
                    // A reply that does not parse, or one without a msg object, throws inside this
                    // try and ends up in the generic failure toast.
                    AuthentBean authentBean = JSON.parseObject(result, AuthentBean.class);
                    // Concatenating with "" always yields a String; a null description is shown as
                    // the text "null".
                    showToast("" + authentBean.getMsg().getDesc());
                    // Status 0 is treated as success and closes the screen; any other status
                    // leaves the form filled so the user can edit and resend.
                    if (authentBean.getMsg().getStatus() == 0) {
                        finish();
                    }
                } catch (Exception e) {
                    showToast("操作失败，请检查网络连接");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The progress dialog still goes away in onFinished.
                LogUtils.e("认证", ex.toString());
                showToast("操作失败，请检查网络连接");
            }

            // Cancellation shows nothing; the dialog is still dismissed in onFinished.
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The one place the dialog shown in submit is dismissed, covering success, error
                // and cancellation alike.
                SystemUtils.dismissPD();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause bracket the time this screen is visible.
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
