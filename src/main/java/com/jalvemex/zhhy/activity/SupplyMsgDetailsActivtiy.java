/*
 * Shows one supply or demand entry. If the intent carries an SdInfoBean, onCreate shows it at
 * once. getData then requests SdInfoDetail by msgId and redraws the page through showInfo from the
 * first sdInfo item, and also fills in the contact line. cName is read before either showInfo
 * call, so an industry name passed in the extra takes the place of the bean's own in both.
 */
package com.jalvemex.zhhy.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvemex.zhhy.Bean.SdInfoBean;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.http.HttpURL;
import com.jalvemex.zhhy.model.GetCodeBean2;
import com.jalvemex.zhhy.utils.GetHttp;
import com.jalvemex.zhhy.utils.MyDateUtils;

/**
 * 供求信息详情。extras：msgId（信息 id），cName（行业名），SdInfoBean（列表里已有的这条信息，可无）。
 * 有 SdInfoBean 时先显示它；再按 msgId 向服务器取这条信息和它的联系人、电话。
 */
public class SupplyMsgDetailsActivtiy extends BaseActivity {

    private TextView mTitle, mType, mCname, mTime, mContact, mContent;
    /**
     * Read once in onCreate, before the first showInfo call, and then used by every later redraw.
     */
    private String cName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_supply_msg_details);
        getMyTitle().setText(R.string.supply_msg_details_title);
        mTitle = (TextView) findViewById(R.id.tv_supply_msg_details_title);
        mType = (TextView) findViewById(R.id.tv_supply_msg_details_type);
        mCname = (TextView) findViewById(R.id.tv_supply_msg_details_cname);
        mTime = (TextView) findViewById(R.id.tv_supply_msg_details_time);
        mContact = (TextView) findViewById(R.id.tv_supply_msg_details_contact);
        mContent = (TextView) findViewById(R.id.tv_supply_msg_details_content);

        cName = getIntent().getStringExtra("cName");
        SdInfoBean bean = (SdInfoBean) getIntent().getSerializableExtra("SdInfoBean");
        if (bean != null) {
            showInfo(bean);
        }
        // getIntExtra falls back to 0, so an intent without msgId sends id "0".
        getData(getIntent().getIntExtra("msgId", 0));
    }

    /**
     * 显示一条供求信息；行业名以 extra 的 cName 为先
     */
    private void showInfo(SdInfoBean bean) {
        mTitle.setText(bean.getTitle());
        //1 供应   2 求购   3 代理
        if ("1".equals(bean.getType())) {
            // A type outside 1 to 3 leaves mType with whatever it held before.
            mType.setText("供应");
        } else if ("2".equals(bean.getType())) {
            mType.setText("求购");
        } else if ("3".equals(bean.getType())) {
            mType.setText("代理");
        }
        mCname.setText(cName != null ? cName : bean.getCname());
        // created_at is divided by 1000 with integer division before formatting; for example
        // 1500000000123 becomes the string "1500000000".
        mTime.setText(MyDateUtils.timeStampToData(bean.getCreated_at() / 1000L + "", "yyyy-MM-dd"));
        mContent.setText(bean.getContent());
    }

    /**
     * 按 id 取供求信息详情：data.sdInfo 的第一条是这条信息，data.username / data.telphone 是联系人
     */
    private void getData(int msgId) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", msgId + "");
        GetHttp.getHttp().send(HttpRequest.HttpMethod.GET, HttpURL.SdInfoDetail, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    GetCodeBean2 zh = JSONObject.parseObject(responseInfo.result, GetCodeBean2.class);
                    // Status 0 is success; otherwise the server's desc text is shown.
                    if (zh.getMsg().getStatus() == 0) {
                        // get(0) on an empty sdInfo list throws; the catch below shows the
                        // exception text.
                        showInfo(zh.getData().getSdInfo().get(0));
                        mContact.setText(zh.getData().getUsername() + "  " + zh.getData().getTelphone());
                    } else {
                        show(zh.getMsg().getDesc());
                    }
                } catch (Exception e) {
                    // Shows the exception's toString, which is the class name plus the message.
                    show("" + e);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // s is the failure text that xUtils passes to onFailure.
                show(s);
            }
        });
    }
}
