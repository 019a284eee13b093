/*
 * Shows a menu screen whose nine rows each open another screen or sign out. onCreate binds the
 * rows through ButterKnife, and initView registers the activity as their shared click listener,
 * which dispatches on view id in onClick. The custom row starts UserDefinedActivity for request
 * 508; onActivityResult stores the returned tihuaned value. Both the title-bar back control and
 * the hardware back key hand that value to the caller with result code 508 before finishing. The
 * exit row sends a sign-out GET and moves to LoginActivity when the reply's status is 0.
 */
package com.jalvemex.zhhy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvemex.zhhy.model.GetCodeBean2;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.http.HttpURL;
import com.jalvemex.zhhy.utils.GetHttp;
import com.jalvemex.zhhy.utils.PublicStaticData;

public class MenuActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.personal_information_lay)
    LinearLayout personalInformationLay;
    @Bind(R.id.menu_collect_lay)
    LinearLayout menuCollectLay;
    @Bind(R.id.menu_custom_lay)
    LinearLayout menuCustomLay;
    @Bind(R.id.menu_supply_demand_lay)
    LinearLayout menuSupplyDemandLay;
    @Bind(R.id.menu_browsing_history_lay)
    LinearLayout menuBrowsingHistoryLay;
    @Bind(R.id.menu_help_center_lay)
    LinearLayout menuHelpCenterLay;
    @Bind(R.id.menu_feedback_lay)
    LinearLayout menuFeedbackLay;
    @Bind(R.id.menu_about_app_lay)
    LinearLayout menuAboutAppLay;
    @Bind(R.id.menu_exit_app_lay)
    LinearLayout menuExitAppLay;

    /**
     * Returned to the caller under the "tihuaned" extra; starts at 0 and changes only when
     * UserDefinedActivity answers request 508 with result 508.
     */
    private int tihuaned=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_menu_layout);
        // Binding has to happen before initView, which calls methods on the bound fields.
        ButterKnife.bind(this);

        getMyTitle().setText(R.string.menu_title_text);

        initView();
    }
    private void initView() {
        personalInformationLay.setOnClickListener(this);
        menuCustomLay.setOnClickListener(this);
        menuHelpCenterLay.setOnClickListener(this);
        menuCollectLay.setOnClickListener(this);
        menuSupplyDemandLay.setOnClickListener(this);
        menuBrowsingHistoryLay.setOnClickListener(this);
        menuFeedbackLay.setOnClickListener(this);
        menuAboutAppLay.setOnClickListener(this);
        menuExitAppLay.setOnClickListener(this);

        // Sends the same result as the back-key path in onKeyDown, so the caller receives tihuaned
        // whichever way the user leaves.
        getBackLay().setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent();
                                                intent.putExtra("tihuaned", tihuaned);
                                                setResult(508, intent);
                                                finish();
                                            }
                                        }
        );
    }
    @Override
    public void onClick(View v) {
        // Each row id maps to one action; a click from any view not listed does nothing.
        switch (v.getId()){
            case R.id.personal_information_lay:
                Intent intent = new Intent(getApplicationContext(),PersonalInformaticaActivity.class);
                startActivity(intent);
                break;

            // Collect and browsing history open the same MyCollectActivity, told apart only by the
            // flag extra: 0 here, 1 for history.
            case R.id.menu_collect_lay:
                Intent intent2 = new Intent(getApplicationContext(),MyCollectActivity.class);
                intent2.putExtra("flag", 0);
                startActivity(intent2);
                break;

            case R.id.menu_custom_lay:
                Intent intent3 = new Intent(getApplicationContext(),UserDefinedActivity.class);
                // Forwards the dlist extra this activity was started with; request code 508 is the
                // one onActivityResult checks for.
                intent3.putExtra("dlist", getIntent().getSerializableExtra("dlist"));
                startActivityForResult(intent3, 508);
                break;

            case R.id.menu_supply_demand_lay:
                Intent intent4 = new Intent(getApplicationContext(),MySupplyDemandActivity.class);
                startActivity(intent4);
                break;
            case R.id.menu_browsing_history_lay:
                Intent intent5 = new Intent(getApplicationContext(),MyCollectActivity.class);
                intent5.putExtra("flag", 1);
                startActivity(intent5);
                break;
            case R.id.menu_help_center_lay:
                Intent intent6 = new Intent(getApplicationContext(),HelpCenterActivity.class);
                startActivity(intent6);
                break;
            case R.id.menu_feedback_lay:
                Intent intent7 = new Intent(getApplicationContext(),FeelBackActivity.class);
                startActivity(intent7);
                break;
            case R.id.menu_about_app_lay:
                Intent intent8 = new Intent(getApplicationContext(),AboutAppActivity.class);
                startActivity(intent8);
                break;
            case R.id.menu_exit_app_lay:
                exit();
                break;
        }
    }

    /**
     * The reply body is parsed as GetCodeBean2, and status 0 opens LoginActivity with isLogin 1
     * and closes this screen. On a request failure only the failure message s is toasted and the
     * menu stays open.
     */
    private void exit() {
        // Sign-out request. The session id sent is PublicStaticData.id.
        GetHttp.getHttp().send(HttpRequest.HttpMethod.GET,
                HttpURL.SignOut+"?sessionId="+ PublicStaticData.id,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result =responseInfo.result;
                        GetCodeBean2 zh= JSONObject.parseObject(result,GetCodeBean2.class);
                        if (zh.getMsg().getStatus()==0) {
                            Intent intent=new Intent();
                            intent.setClass(MenuActivity.this, LoginActivity.class);
                            intent.putExtra("isLogin",1);
                            startActivity(intent);
                            finish();
                        }

                        // Runs after the status check, so the desc is shown both when sign-out
                        // succeeded and when it did not.
                        Toast.makeText(MenuActivity.this, zh.getMsg().getDesc() , Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Toast.makeText(MenuActivity.this, s , Toast.LENGTH_SHORT).show();
                    }
                });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 508 to count as the UserDefinedActivity round trip; a result with no
        // "tihuaned" extra sets the value to -1.
        if (requestCode == 508 && resultCode == 508) {
            tihuaned = data.getIntExtra("tihuaned", -1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result=false;
        // Only the first back-key event is handled here, returning true to consume it and sending
        // the same result as the title-bar back control; repeat events from a held key and all
        // other keys fall through to super.onKeyDown.
        if (keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
            Intent intent = new Intent();
            intent.putExtra("tihuaned", tihuaned);
            setResult(508,intent);
            finish();
            result = true;
        }else {
            result=super.onKeyDown(keyCode,event);
        }
        return result;
    }
}
