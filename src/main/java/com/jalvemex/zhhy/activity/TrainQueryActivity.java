/*
 * Looks up the trains between two stations. The query button reads both fields through
 * getTrimString and calls getData only when neither is empty. getData sends start and end to
 * JAVA_QUERY_TRAIN. On success it refills the list shared with TrainListAdapter and notifies the
 * adapter. No progress dialog is shown while the request runs.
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
import com.jalvemex.zhhy.Bean.TrainDetailsBean;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.adapter.TrainListAdapter;
import com.jalvemex.zhhy.http.HttpURL;
import com.jalvemex.zhhy.utils.GetHttp;

import java.util.ArrayList;
import java.util.List;

/**
 * 火车时刻：输入出发站和到达站，列出两站之间的车次
 */
public class TrainQueryActivity extends BaseActivity {

    private EditText mStartEt, mEndEt;
    private ListView mLv;
    /**
     * The same instance is handed to TrainListAdapter; clear and addAll change it in place so the
     * adapter sees each new result.
     */
    private List<TrainDetailsBean.ResultBean> list = new ArrayList<>();
    private TrainListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_train_query);
        getMyTitle().setText(R.string.train_query_title);
        mStartEt = (EditText) findViewById(R.id.train_start_et);
        mEndEt = (EditText) findViewById(R.id.train_end_et);
        mLv = (ListView) findViewById(R.id.train_query_lv);
        adapter = new TrainListAdapter(this, list);
        mLv.setAdapter(adapter);
        TextView query = (TextView) findViewById(R.id.train_query_tv);
        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String start = getTrimString(mStartEt);
                String end = getTrimString(mEndEt);
                // Rejects the query when either field comes back as an empty string, so no request
                // is sent.
                if (start.equals("") || end.equals("")) {
                    show("请输入出发站和到达站");
                } else {
                    getData(start, end);
                }
            }
        });
    }

    private void getData(String start, String end) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("start", start);
        params.addBodyParameter("end", end);
        GetHttp.getHttp().send(HttpRequest.HttpMethod.GET, HttpURL.JAVA_QUERY_TRAIN, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    TrainDetailsBean bean = JSONObject.parseObject(responseInfo.result, TrainDetailsBean.class);
                    // Cleared before the status check, so a failed query empties the list rather
                    // than keeping the previous result.
                    list.clear();
                    if (bean.getStatus() == 0) {
                        list.addAll(bean.getResult());
                    } else {
                        show(bean.getMsg());
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // A parse failure, or a null result list reaching addAll, shows the exception
                    // text.
                    show("" + e);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                show(s);
            }
        });
    }
}
