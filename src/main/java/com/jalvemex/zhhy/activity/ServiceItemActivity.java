/*
 * Lists the service categories for the code passed in the launching intent and opens a detail
 * screen for a tapped one. initView builds both lists and their adapters before getData runs,
 * because getData calls adapter.notifyDataSetChanged. getData fills list, either locally or from a
 * server reply, and MyAdapter renders it. Tapping a row starts ServiceItemDetailsActivity with the
 * row's code, name and the current region code. A second list, backed by lists and MyAdapters,
 * opens the same screen with an extra "wdt" value.
 */
package com.jalvemex.zhhy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvemex.zhhy.Bean.Category1Bean;
import com.jalvemex.zhhy.Bean.CategoryBean;
import com.jalvemex.zhhy.model.GetCodeBean2;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.http.HttpURL;
import com.jalvemex.zhhy.utils.GetHttp;
import com.jalvemex.zhhy.utils.PublicStaticData;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseActivity的子类
 * 服务子项
 */
public class ServiceItemActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener {
    /**
     * Adapter for the main list, which reads the list field.
     */
    private MyAdapter adapter;
    /**
     * Adapter for the second list, which reads the lists field.
     */
    private MyAdapters adapters;
    /**
     * Rows of the main list; the server reply replaces this reference instead of copying items
     * into it.
     */
    private List<CategoryBean> list = new ArrayList<>();
    private ListView lv_activity_service_layout;
    private ListView lv_activity_service_layouts;
    private TextView tv_activity_service_layout_city;
    private TextView tv_activity_service_layout_pro;
    /**
     * Rows of the second list, read by MyAdapters and its click handler.
     */
    private List<Category1Bean> lists = new ArrayList<>();
    private LinearLayout ll_activity_service_layout;
    private LinearLayout ll_activity_service_layouts;
    /**
     * Category code from the launching intent; it picks how getData loads the rows.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_service_layout);
        initView();
        getData();
    }

    //获取数据
    private void getData() {
        // The launching intent must carry a non-null "code" extra. "37" (社会组织) builds three fixed
        // categories locally, "10" loads the government list for the current region, and any other
        // code loads its categories from the server.
        code = getIntent().getStringExtra("code");
        if (code.equals("37")) {
            list.clear();
            // All three local rows carry the parent code "37", so any of them passes category "37"
            // to the detail screen.
            for (int i = 0; i < 3; i++) {
                CategoryBean categoryBean = new CategoryBean();
                if (i == 0) {
                    categoryBean.setName("社会团体");
                } else if (i == 1) {
                    categoryBean.setName("基金会");
                } else {
                    categoryBean.setName("民办非企业单位");
                }
                categoryBean.setCode(code);
                list.add(categoryBean);
            }
            // The list was changed in place, so notifying the adapter is enough to redraw it.
            adapter.notifyDataSetChanged();
        } else {
            String url = "";
            if (code.equals("10")) {
                // The query string is joined by hand; for example, code "12" gives
                // GetCategoryBycode + "?code=12".
                url = HttpURL.GetGovList + "?regionCode=" + PublicStaticData.regionCode;
            } else {
                url = HttpURL.GetCategoryBycode + "?code=" + code;
            }
            GetHttp.getHttp().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    try {
                        GetCodeBean2 zh = JSONObject.parseObject(result, GetCodeBean2.class);
                        if (zh.getMsg().getStatus() == 0) {
                            list.clear();
                            // Swapping the reference works because MyAdapter reads the outer list
                            // field on every call.
                            list = zh.getData().getCategory();
                            adapter.notifyDataSetChanged();
                        }else{
                            // A nonzero status shows the server's description and leaves the list
                            // unchanged.
                            show(zh.getMsg().getDesc());
                        }
                    } catch (Exception e){
                        // Parse errors and missing msg or data objects are shown as exception
                        // text.
                        show(e.toString());
                    }

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    show(msg);
                }
            });
        }

    }

    //初始化控件
    private void initView() {
        ll_activity_service_layout = (LinearLayout) findViewById(R.id.ll_activity_service_layout);
        ll_activity_service_layouts = (LinearLayout) findViewById(R.id.ll_activity_service_layouts);
        tv_activity_service_layout_city = (TextView) findViewById(R.id.tv_activity_service_layout_city);
        tv_activity_service_layout_pro = (TextView) findViewById(R.id.tv_activity_service_layout_pro);
        tv_activity_service_layout_city.setOnClickListener(this);
        tv_activity_service_layout_pro.setOnClickListener(this);
        // The title comes from the "name" extra, which onItemClick also forwards to the detail
        // screen.
        getMyTitle().setText(getIntent().getStringExtra("name"));
        getmIvRight().setBackgroundResource(R.mipmap.service_home);
        // The title bar's right layout is a home button, handled in onClick.
        getSearchLay().setVisibility(View.VISIBLE);
        getSearchLay().setOnClickListener(this);


        lv_activity_service_layout = (ListView) findViewById(R.id.lv_activity_service_layout);
        // The adapter is created before getData, which relies on it being non-null.
        adapter = new MyAdapter();
        lv_activity_service_layout.setAdapter(adapter);
        lv_activity_service_layout.setOnItemClickListener(this);

        lv_activity_service_layouts = (ListView) findViewById(R.id.lv_activity_service_layouts);
        adapters = new MyAdapters();
        lv_activity_service_layouts.setAdapter(adapters);
        // Rows of the second list send their code, name and region code, plus the fixed "wdt"
        // value 508.
        lv_activity_service_layouts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ServiceItemActivity.this, ServiceItemDetailsActivity.class);
                intent.putExtra("category", lists.get(position).getCode());
                intent.putExtra("title", lists.get(position).getName());
                intent.putExtra("regioncode", PublicStaticData.regionCode);
                intent.putExtra("wdt", 508);
                startActivity(intent);
            }
        });
    }

    /**
     * Renders lists with the same row layout as MyAdapter; only the data source differs.
     */
    class MyAdapters extends BaseAdapter {

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, because the beans are used without any id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row keeps its holder in the tag, so each row is inflated and looked up
            // only once.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Inflated without a parent, so the row layout's root layout parameters are not
                // applied.
                convertView = getLayoutInflater().inflate(R.layout.activity_service_item_layout, null);
                viewHolder.tv_act_serv_it_title = (TextView) convertView.findViewById(R.id.tv_act_serv_it_title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_act_serv_it_title.setText(lists.get(position).getName());
            return convertView;
        }

        class ViewHolder {
            TextView tv_act_serv_it_title;

        }
    }

    /**
     * Renders the main list's rows from the list field, one title per category.
     */
    class MyAdapter extends BaseAdapter {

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
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.activity_service_item_layout, null);
                viewHolder.tv_act_serv_it_title = (TextView) convertView.findViewById(R.id.tv_act_serv_it_title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Reads the current list field, so a replaced list shows up after
            // notifyDataSetChanged.
            viewHolder.tv_act_serv_it_title.setText(list.get(position).getName());
            return convertView;
        }

        class ViewHolder {
            TextView tv_act_serv_it_title;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        intent = new Intent(this, ServiceItemDetailsActivity.class);
        intent.putExtra("category", list.get(position).getCode());
        intent.putExtra("regioncode", PublicStaticData.regionCode);
        intent.putExtra("title", list.get(position).getName());
        intent.putExtra("name", getIntent().getStringExtra("name"));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Home starts MainActivity and finishes this screen.
            case R.id.base_ll_search:
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }
}
