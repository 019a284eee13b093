/*
 * Shows a feedback form, lets the user pick a goal from a popup list, and posts the form to the
 * server. initView wires three listeners: the submit text calls fanKui, the arrow icon opens
 * showPopupWindow, and the cancel text closes the screen. A pick in the popup writes the chosen
 * string into feelBackThinkTv, which fanKui later reads and sends as wantTo. The popup's adapter
 * and its click handler both index the same list field.
 */
package com.jalvemex.zhhy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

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

import java.util.Arrays;
import java.util.List;

public class FeelBackActivity extends BaseActivity {


    @Bind(R.id.feel_back_name_edit)  //姓名
            EditText feelBackNameEdit;
    @Bind(R.id.feel_back_think_tv)  //想要实现的目标
            TextView feelBackThinkTv;
    @Bind(R.id.feel_back_think_iv)
    ImageView feelBackThinkIv;
    @Bind(R.id.feel_back_company_name_edit) //公司名称
            EditText feelBackCompanyNameEdit;
    @Bind(R.id.et_act_pub_sup_dem_tel)       //公司地址
            EditText etActPubSupDemTel;
    @Bind(R.id.feel_back_email_edit)         //公司邮箱
            EditText feelBackEmailEdit;
    @Bind(R.id.feel_back_tel_edit)           //电话
            EditText feelBackTelEdit;
    @Bind(R.id.feel_back_introduce_edit)    //反馈内容
            EditText feelBackIntroduceEdit;
    @Bind(R.id.feel_back_quit_tv)
    TextView feelBackQuitTv;          //取消
    @Bind(R.id.feel_back_push_tv)
    TextView feelBackPushTv;          //提交
    @Bind(R.id.ll_activity_feel_back)
    LinearLayout ll_activity_feel_back;

    String[] feel = {"购买一个新的产品", "购买现有产品的升级", "请求客户支持", "给予反馈", "报告不适当的内容"};

    /**
     * Arrays.asList gives a fixed-size list backed by feel, so adding or removing entries through
     * it throws; change the array instead.
     */
    List list = Arrays.asList(feel);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_feel_back);
        ButterKnife.bind(this);
        getMyTitle().setText(R.string.feel_back_title);
        // initView dereferences the bound fields, so it has to come after ButterKnife.bind; before
        // that call those fields are still null.
        initView();
    }

    /**
     * Reads every form field and, if name, phone and content are all non-empty, posts them
     * together with the session id to HttpURL.InsertContactUs. Goal, company, address and email
     * may be empty strings and are sent unchanged.
     */
    private void fanKui() {
        String name = feelBackNameEdit.getText().toString();
        String wantto = feelBackThinkTv.getText().toString();
        String CompanyName = feelBackCompanyNameEdit.getText().toString();
        String companyAddress = etActPubSupDemTel.getText().toString();
        String email = feelBackEmailEdit.getText().toString();
        String phone = feelBackTelEdit.getText().toString();
        String content = feelBackIntroduceEdit.getText().toString();
        // The check compares with equals(""), so text made only of spaces passes it.
        if (name.equals("") || phone.equals("") || content.equals("")) {

            show("请完善反馈信息");

        } else {

            RequestParams params = new RequestParams();

            params.addBodyParameter("sessionId", PublicStaticData.id);
            params.addBodyParameter("username", name);
            params.addBodyParameter("wantTo", wantto);
            params.addBodyParameter("companyName", CompanyName);
            params.addBodyParameter("companyAddress", companyAddress);
            params.addBodyParameter("email", email);
            params.addBodyParameter("phone", phone);
            params.addBodyParameter("content", content);

            GetHttp.getHttp().send(HttpRequest.HttpMethod.POST, HttpURL.InsertContactUs, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {

                        GetCodeBean2 zh = JSONObject.parseObject(responseInfo.result, GetCodeBean2.class);

                        // Status 0 closes the screen, and any other status keeps the form open.
                        // The server's desc text is shown in both cases, even after finish().
                        if (zh.getMsg().getStatus() == 0) {

                            finish();

                        }
                        show(zh.getMsg().getDesc());

                    } catch (Exception e) {
                        // A malformed reply or a missing msg object lands here, and the
                        // exception's toString is shown as the message.
                        show("" + e);

                    }

                }

                @Override
                public void onFailure(HttpException error, String msg) {

                    // On a transport failure the library's message is shown, and the form stays
                    // filled in for another try.
                    show(msg);
                }
            });
        }
    }

    private void initView() {

        feelBackPushTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fanKui();


            }
        });


        feelBackThinkIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });

        feelBackQuitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }



    /**
     * Builds the goal picker each time it opens: a ListView backed by MAdapter inside a focusable
     * PopupWindow that is as wide as ll_activity_feel_back, as tall as its content, and dropped
     * down below that container.
     */
    private void showPopupWindow() {

        //加载popupwindow的布局文件

        View contentView = LayoutInflater.from(this).inflate(R.layout.listview_layout, null);

        ListView lv = (ListView) contentView.findViewById(R.id.lv_listview_layout);

        lv.setAdapter(new MAdapter());

        final PopupWindow popupWindow = new PopupWindow(contentView, ll_activity_feel_back.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_text_gray_circular));

        popupWindow.showAsDropDown(ll_activity_feel_back);

        // The listener captures popupWindow, so one tap fills feelBackThinkTv and closes the
        // popup. For example, tapping the fourth row copies list.get(3) into the text view.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                feelBackThinkTv.setText(list.get(position).toString());
                popupWindow.dismiss();
            }
        });

    }



    /**
     * Supplies one popup row per entry of list and uses the row's position as its id.
     */
    class MAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolders holder;
            // Only a null convertView inflates a new row and stores a holder in its tag. A
            // recycled row gets its holder back through getTag, and the label is set on every
            // call, so a recycled row never shows stale text.
            if (convertView == null) {

                holder = new ViewHolders();
                convertView = getLayoutInflater().inflate(R.layout.wheelview_item, null);
                holder.tv_item = (TextView) convertView.findViewById(R.id.item_name);

                convertView.setTag(holder);

            } else {

                holder = (ViewHolders) convertView.getTag();

            }
            holder.tv_item.setText(list.get(position).toString());

            return convertView;
        }

        class ViewHolders {

            TextView tv_item;

        }

    }
}
