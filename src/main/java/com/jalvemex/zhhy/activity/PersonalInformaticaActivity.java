/*
 * Shows the signed-in user's profile and lets them edit name, nickname and password. onCreate
 * loads the saved password into PublicStaticData.pass, getData posts the session id and fills the
 * fields from the reply, and initView makes the fields read-only and shows the edit icon.
 * getData's callback uses mRightLay, which initView assigns later in onCreate, so that assignment
 * must be done before the response is handled. Tapping the icon unlocks the fields and shows a 保存
 * label; save posts all three values and, on status 0, locks the fields, stores the new password
 * in memory and in preferences, and finishes.
 */
package com.jalvemex.zhhy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvemex.zhhy.model.GetCodeBean2;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.http.HttpURL;
import com.jalvemex.zhhy.utils.GetHttp;
import com.jalvemex.zhhy.utils.PublicStaticData;

/**
 * BaseActivity的子类
 * 变更个人信息
 */
public class PersonalInformaticaActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Title-bar text view labelled 保存; it is visible only in edit mode, and clicking it runs save.
     */
    private TextView getRightTV;
    /**
     * Title-bar layout holding the edit icon; it is hidden in edit mode and shown again after a
     * successful save.
     */
    private LinearLayout mRightLay;
    /**
     * Name, nickname and password stay unfocusable until edit mode; the phone is a plain TextView
     * and is never editable here.
     */
    @Bind(R.id.person_user_name_edit)
    EditText personUserNameEdit;
    @Bind(R.id.person_user_phone_tv)
    TextView personUserPhoneTv;
    @Bind(R.id.person_user_nick_edit)
    EditText personUserNickEdit;
    @Bind(R.id.person_user_pass_edit)
    EditText personUserPassEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_person_informatica);
        // Binding must follow setView so ButterKnife can find the views in the inflated layout.
        ButterKnife.bind(this);
        getMyTitle().setText(R.string.informatica_title_text);
        // The password LoginActivity keeps with the session (a change below is kept there too).
        PublicStaticData.pass = getSharedPreferences(SP_SYSTEM_CONFIG, MODE_PRIVATE).getString(ACCESS_TOKEN_PASS, "");
          // The request runs asynchronously, so initView still runs before the reply fills the
          // fields.
          getData();
        initView();
    }
    private void getData(){
        RequestParams params=new RequestParams();
        // The server finds the user by session id, sent as a string.
        params.addBodyParameter("sessionId",""+ PublicStaticData.id);
        GetHttp.getHttp().send(HttpRequest.HttpMethod.POST, HttpURL.JAVA_USER_DETAILS, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result=responseInfo.result;
                try {
                    GetCodeBean2 zh= JSONObject.parseObject(result,GetCodeBean2.class);
                    // Status 0 means success; any other status shows the server's description and
                    // leaves the fields empty.
                    if (zh.getMsg().getStatus()==0){
                        // A null nickname leaves the field blank, while the other fields are set
                        // directly from the reply.
                        if (zh.getData().getNickname()!=null){
                            personUserNickEdit.setText(zh.getData().getNickname());
                        }
                        // The password shown comes from local storage, not from the server reply.
                        personUserPassEdit.setText(PublicStaticData.pass);
                        personUserPhoneTv.setText(zh.getData().getTelphone());
                        personUserNameEdit.setText(zh.getData().getUsername());
                        // The edit icon becomes clickable only here, so edit mode is reachable
                        // only after the details load successfully.
                        mRightLay.setOnClickListener(PersonalInformaticaActivity.this);
                    }else{
                        Toast.makeText(PersonalInformaticaActivity.this,zh.getMsg().getDesc(),Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    // Catches parse errors and missing msg or data objects, and shows the
                    // exception text.
                    Toast.makeText(PersonalInformaticaActivity.this,""+e,Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                // Network failures show the library's message.
                Toast.makeText(PersonalInformaticaActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void initView(){
        getRightTV=getRightTv();
        getRightTV.setOnClickListener(this);
        getRightTV.setText("保存");
        // The right-hand layout of the base title bar acts as the edit button on this screen.
        mRightLay=getSearchLay();
        mRightLay.setVisibility(View.VISIBLE);
        mIvRight.setBackgroundResource(R.mipmap.edit_person_informatica);
        // Both flags are cleared so the fields can take neither focus nor the keyboard; onClick
        // and save toggle the same six flags.
        personUserNameEdit.setFocusable(false);
        personUserNameEdit.setFocusableInTouchMode(false);
        personUserNickEdit.setFocusable(false);
        personUserNickEdit.setFocusableInTouchMode(false);
        personUserPassEdit.setFocusable(false);
        personUserPassEdit.setFocusableInTouchMode(false);
    }

    @Override
    public void onClick(View v) {
        // Both ids belong to views of the base title bar: the text label saves, and the layout
        // enters edit mode.
        switch (v.getId()){
            case R.id.base_tv_edit:
                save();
                break;
            case R.id.base_ll_search:
                // Swaps the edit icon for the save label and unlocks the three fields.
                mRightLay.setVisibility(View.GONE);
                getRightTV.setVisibility(View.VISIBLE);
                personUserNameEdit.setFocusableInTouchMode(true);
                personUserNameEdit.setFocusable(true);
                personUserNickEdit.setFocusableInTouchMode(true);
                personUserNickEdit.setFocusable(true);
                personUserPassEdit.setFocusableInTouchMode(true);
                personUserPassEdit.setFocusable(true);
                break;
        }
    }
    private void save(){
        final String UserNameEdit=personUserNameEdit.getText().toString();
        final String UserNickEdit=personUserNickEdit.getText().toString();
        final String UserPassEdit=personUserPassEdit.getText().toString();
        // All three fields are required; if any is empty, a notnull toast appears and nothing is
        // sent.
        if (UserNameEdit.equals("") || UserNickEdit.equals("") || UserPassEdit.equals("")){
            Toast.makeText(PersonalInformaticaActivity.this,R.string.notnull,Toast.LENGTH_SHORT).show();
        }else{
            final RequestParams params=new RequestParams();
            // All three values are sent every time, changed or not, with the session id.
            params.addBodyParameter("sessionId",""+PublicStaticData.id);
            params.addBodyParameter("username",UserNameEdit);
            params.addBodyParameter("nickname",UserNickEdit);
            params.addBodyParameter("password",UserPassEdit);
            GetHttp.getHttp().send(HttpRequest.HttpMethod.POST, HttpURL.ModifyInfo, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        String string=responseInfo.result;
                        GetCodeBean2 zh= JSONObject.parseObject(string,GetCodeBean2.class);
                        // On success the screen returns to read-only mode before finishing.
                        if (zh.getMsg().getStatus()==0){
                            mRightLay.setVisibility(View.VISIBLE);
                            getRightTV.setVisibility(View.GONE);
                            personUserNameEdit.setFocusableInTouchMode(false);
                            personUserNameEdit.setFocusable(false);
                            personUserNickEdit.setFocusableInTouchMode(false);
                            personUserNickEdit.setFocusable(false);
                            personUserPassEdit.setFocusableInTouchMode(false);
                            personUserPassEdit.setFocusable(false);
                            // The in-memory and saved passwords are updated together, so the next
                            // onCreate reads the new one.
                            PublicStaticData.pass=UserPassEdit;
                            // commit writes the preference synchronously before the activity
                            // finishes.
                            getSharedPreferences(SP_SYSTEM_CONFIG, MODE_PRIVATE).edit().putString(ACCESS_TOKEN_PASS, UserPassEdit).commit();
                            finish();
                            Toast.makeText(PersonalInformaticaActivity.this,zh.getMsg().getDesc(),Toast.LENGTH_SHORT).show();
                        }else{
                            // On a failure status the fields stay editable, so the user can
                            // correct them and save again.
                            Toast.makeText(PersonalInformaticaActivity.this,zh.getMsg().getDesc(),Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        Toast.makeText(PersonalInformaticaActivity.this,""+e,Toast.LENGTH_SHORT).show();
                    }

                }
                @Override
                public void onFailure(HttpException error, String msg) {
                    Toast.makeText(PersonalInformaticaActivity.this,msg,Toast.LENGTH_SHORT).show();
                }
            });

        }
    }
}
