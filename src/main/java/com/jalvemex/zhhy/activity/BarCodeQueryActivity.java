/*
 * Takes a bar code typed by the user and sends it as a GET request through the shared GetHttp
 * client. The click handler rejects an empty input before any request is made. The callback parses
 * the reply with fastjson into BarCodeBean, branches on status, and shows the product fields in
 * one text view. Parse and read errors are caught and shown as a message, so a bad reply does not
 * close the screen.
 */
package com.jalvemex.zhhy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvemex.zhhy.Bean.BarCodeBean;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.http.HttpURL;
import com.jalvemex.zhhy.utils.GetHttp;

/**
 * 条码查询：按输入的商品条码查出商品（扫码用的相机不在此重建，条码手动输入）
 */
public class BarCodeQueryActivity extends BaseActivity {

    private EditText mCodeEt;
    private TextView mResultTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_bar_code_query);
        getMyTitle().setText(R.string.bar_code_query_title);
        mCodeEt = (EditText) findViewById(R.id.bar_code_et);
        mResultTv = (TextView) findViewById(R.id.bar_code_result_tv);
        TextView query = (TextView) findViewById(R.id.bar_code_query_tv);
        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string blocks the request. Any other text is sent as is, with no
                // check on digits or length.
                String code = getTrimString(mCodeEt);
                if (code.equals("")) {
                    show("请输入商品条码");
                } else {
                    getData(code);
                }
            }
        });
    }

    private void getData(String code) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("barcode", code);
        GetHttp.getHttp().send(HttpRequest.HttpMethod.GET, HttpURL.JAVA_QUERY_BARCODE, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    BarCodeBean bean = JSONObject.parseObject(responseInfo.result, BarCodeBean.class);
                    // Status 0 is success. Any other value leaves result unread and shows msg
                    // instead.
                    if (bean.getStatus() == 0) {
                        BarCodeBean.ResultBean result = bean.getResult();
                        // Each label is joined with its value, so a null field from the reply
                        // shows as the text null after its label.
                        mResultTv.setText("条码：" + result.getBarcode()
                                + "\n名称：" + result.getName()
                                + "\n品牌：" + result.getBrand()
                                + "\n规格：" + result.getType()
                                + "\n参考价：" + result.getPrice()
                                + "\n生产商：" + result.getCompany());
                    } else {
                        // Cleared so the previous product does not stay on screen next to an error
                        // for a new code.
                        mResultTv.setText("");
                        show(bean.getMsg());
                    }
                } catch (Exception e) {
                    // Catches parse failures and a null result on status 0, and shows the
                    // exception text as the message.
                    show("" + e);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // s is the library's failure text. The result view keeps whatever it last showed.
                show(s);
            }
        });
    }
}
