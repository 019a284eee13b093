/*
 * Looks up a parcel number typed by the user and lists its tracking entries. The adapter is built
 * once around the list field. Each parsed reply clears and refills that same list, then notifies
 * the adapter. Empty input is rejected before the request. A non-zero status or a parse error is
 * shown as a message.
 */
package com.jalvemex.zhhy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvemex.zhhy.Bean.ExpressDetailsBean;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.adapter.ExpressListAdapter;
import com.jalvemex.zhhy.http.HttpURL;
import com.jalvemex.zhhy.utils.GetHttp;

import java.util.ArrayList;
import java.util.List;

/**
 * 快递查询：按输入的快递单号列出物流跟踪记录
 */
public class ExpressQueryActivity extends BaseActivity {

    private EditText mNumberEt;
    private ListView mLv;
    /**
     * Shared with ExpressListAdapter by reference. It must be changed in place, never replaced, or
     * the adapter would keep showing the old list.
     */
    private List<ExpressDetailsBean.ResultBean.ListBean> list = new ArrayList<>();
    private ExpressListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_express_query);
        getMyTitle().setText(R.string.express_query_title);
        mNumberEt = (EditText) findViewById(R.id.express_query_number_et);
        mLv = (ListView) findViewById(R.id.express_query_lv);
        adapter = new ExpressListAdapter(this, list);
        mLv.setAdapter(adapter);
        TextView query = (TextView) findViewById(R.id.express_query_tv);
        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = getTrimString(mNumberEt);
                // Only an empty string blocks the request. Any other text is sent as the number
                // parameter unchanged.
                if (number.equals("")) {
                    show("请输入快递单号");
                } else {
                    getData(number);
                }
            }
        });
    }

    private void getData(String number) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("number", number);
        GetHttp.getHttp().send(HttpRequest.HttpMethod.GET, HttpURL.JAVA_QUERY_EXPRESS, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    ExpressDetailsBean bean = JSONObject.parseObject(responseInfo.result, ExpressDetailsBean.class);
                    // Cleared before the status check, so an error reply also drops the entries of
                    // the previous number.
                    list.clear();
                    if (bean.getStatus() == 0) {
                        // Entries are added in reply order, so the list shows them in the order
                        // the service sends them.
                        list.addAll(bean.getResult().getList());
                    } else {
                        show(bean.getMsg());
                    }
                    // Called on both branches so the view matches the cleared or refilled list.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    show("" + e);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The list and view keep the entries of the last successful query.
                show(s);
            }
        });
    }
}
