/*
 * Shows the companies the server recommends for one category, and from there opens a company's
 * details or a keyword search. onCreate sets the layout and binds the views. initView then reads
 * the category code and title from the launching Intent and wires up the list, the back button and
 * search. initData runs last, because it sends categoryCode and its callback notifies mAdapter,
 * and initView sets both. The list field is shared: the adapter displays it, the request callback
 * refills it in place, and item clicks index into it.
 */
package com.jalvemex.zhhy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.adapter.TuiCompanyListAdapter;
import com.jalvemex.zhhy.http.HttpURL;
import com.jalvemex.zhhy.model.MerchantBean;
import com.jalvemex.zhhy.model.TuiCompanyListBean;
import com.jalvemex.zhhy.utils.LogUtils;
import com.jalvemex.zhhy.utils.SystemUtils;
import com.jalvemex.zhhy.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 推荐企业列表
 */
public class TuiCompanyListActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Built in initView over the same list instance, so refilling that list and calling
     * notifyDataSetChanged is enough to update the screen.
     */
    private TuiCompanyListAdapter mAdapter;
    /**
     * Taken from the "TYPECODE" extra; null when the launcher did not supply one, and then sent to
     * the server as is.
     */
    private String categoryCode;
    /** 推荐企业列表数据 */
    private List<MerchantBean> list = new ArrayList<>();

    // 返回按钮
    @Bind(R.id.tui_company_list_layout_finish_iv)
    ImageView tuiCompanyListLayoutFinishIv;
    // 分类名称
    @Bind(R.id.tui_company_list_layout_title_tv)
    TextView tuiCompanyListLayoutTitleTv;
    // 搜索按钮
    @Bind(R.id.tui_company_list_layout_search_iv)
    ImageView tuiCompanyListLayoutSearchIv;
    // 搜索编辑框
    @Bind(R.id.tui_company_list_layout_search_edit)
    EditText tuiCompanyListLayoutSearchEdit;
    // 搜索lay
    @Bind(R.id.tui_company_list_layout_search_lay)
    LinearLayout tuiCompanyListLayoutSearchLay;
    // 推荐企业列表
    @Bind(R.id.tui_company_list_layout_lv)
    ListViewForScrollView tuiCompanyListLayoutLv;
    /** 友盟统计页面名称 */
    private String mPageName = "TuiCompanyActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_tui_company_list_layout);
        // Binding must follow setting the layout, or the required view lookups in the generated
        // binder find nothing.
        ButterKnife.bind(this);

        initView();
        initData();
    }

    /**
     * Opens a progress dialog, then sends a GET to TUI_COMPANY_LIST with categoryCode as a body
     * parameter; the callbacks below close that dialog in onFinished.
     */
    private void initData() {
        SystemUtils.showPD(this);
        RequestParams params = new RequestParams(HttpURL.TUI_COMPANY_LIST);
        params.addBodyParameter("categoryCode", categoryCode);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e("推荐企业列表", s);
                try{
                    TuiCompanyListBean zh = JSON.parseObject(s, TuiCompanyListBean.class);
                    // A status of 0 means success. Any other status shows the server's desc and
                    // leaves the previously shown entries untouched.
                    if(zh.getMsg().getStatus() == 0){
                        //获取数据成功
                        list.clear();
                        // Clearing first keeps a repeated load from duplicating entries. A null
                        // merchant list makes addAll throw, which lands in the catch below.
                        list.addAll(zh.getData().getMerchantList());
                    }else{
                        showToast(zh.getMsg().getDesc()+"");
                    }
                    // Runs on both status branches; on a failure status it just redraws the
                    // unchanged list.
                    mAdapter.notifyDataSetChanged();
                }catch (Exception e){
                    // Any exception here, whether from unparsable JSON or a missing msg or data
                    // object, leaves the list as it was and only shows a toast.
                    showToast("数据解析失败，请稍候重试");
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Network or server failures only log and toast; the list keeps its current
                // contents.
                LogUtils.e("推荐企业列表错误", throwable.toString());
                showToast("获取数据失败，请检查网络连接");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Dismisses the dialog that initData opened, so it closes after success and error
                // alike.
                SystemUtils.dismissPD();
            }
        });
    }

    private void initView() {
        // The launcher supplies these extras; RecommendCompanyAdapter, for example, puts NAME and
        // TYPECODE for the tapped category.
        categoryCode = getIntent().getStringExtra("TYPECODE");
        tuiCompanyListLayoutTitleTv.setText(getIntent().getStringExtra("NAME"));

        tuiCompanyListLayoutFinishIv.setOnClickListener(this);
        mAdapter = new TuiCompanyListAdapter(this, list);
        tuiCompanyListLayoutLv.setAdapter(mAdapter);
        tuiCompanyListLayoutLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), MerchantDetailsActivity.class);
                // The position is used directly as an index into list, the same list handed to the
                // adapter. Besides the individual fields, the whole MerchantBean is passed on.
                intent.putExtra("msgId", list.get(position).getId());
                intent.putExtra("lat", list.get(position).getAddress_lat());
                intent.putExtra("lng", list.get(position).getAddress_lng());
                intent.putExtra("tel", list.get(position).getPhone());
                intent.putExtra("title", list.get(position).getName());
                intent.putExtra("MerchantBean", list.get(position));
                startActivity(intent);
            }
        });
        tuiCompanyListLayoutSearchIv.setOnClickListener(this);

        tuiCompanyListLayoutSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. It does the same empty check and
                // launch as the search icon in onClick. Returning false lets the default editor
                // handling run too.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String serviceStr = tuiCompanyListLayoutSearchEdit.getText().toString();
                    if(TextUtils.isEmpty(serviceStr)){
                        //内容为空提示
                        Toast.makeText(getApplicationContext(), R.string.key_words_empty, Toast.LENGTH_SHORT).show();
                    }else{
                        //执行搜索
                        Intent searchIntent = new Intent(getApplicationContext(), TradeClassifyDetailsActivity.class);
                        searchIntent.putExtra("TYPE", 2);
                        searchIntent.putExtra("KEYWORDS", serviceStr);
                        startActivity(searchIntent);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back icon closes the screen. The search icon reads the edit box and, when it is
        // empty, shows a toast and starts nothing.
        switch (v.getId()){
            case R.id.tui_company_list_layout_finish_iv:
                //点击返回按钮
                finish();
                break;
            case R.id.tui_company_list_layout_search_iv:
                //点击搜索
                String serviceStr = tuiCompanyListLayoutSearchEdit.getText().toString();
                if(TextUtils.isEmpty(serviceStr)){
                    //内容为空提示
                    Toast.makeText(getApplicationContext(), R.string.key_words_empty, Toast.LENGTH_SHORT).show();
                }else{
                    //执行搜索
                    Intent searchIntent = new Intent(getApplicationContext(), TradeClassifyDetailsActivity.class);
                    searchIntent.putExtra("TYPE", 2);
                    searchIntent.putExtra("KEYWORDS", serviceStr);
                    startActivity(searchIntent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        // Page tracking starts under mPageName here and is ended under the same name in onPause,
        // so the two calls stay paired.
        super.onResume();
        /**友盟统计 生命周期*/
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(this);       //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page and the time tracking that onResume opened.
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }
}
