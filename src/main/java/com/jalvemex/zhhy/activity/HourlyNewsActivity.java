/*
 * Shows news from one category at a time, with a horizontal strip of category tabs above a
 * pull-to-refresh list. onCreate builds typeList from the paired name arrays, wires both lists,
 * then loads the first category. Tapping a tab runs MyClick, which moves the selected flag, stores
 * the tab's code in newType and calls getNewsData. A pull also calls getNewsData, with the current
 * newType. getNewsData fills the shared newList, which both the list adapter and the item click
 * read.
 */
package com.jalvemex.zhhy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvemex.zhhy.Bean.GetNewsBean;
import com.jalvemex.zhhy.Bean.NewsTypeBean;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.adapter.HourlyNewsAdapter;
import com.jalvemex.zhhy.http.HttpURL;
import com.jalvemex.zhhy.utils.GetHttp;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日资讯
 */
public class HourlyNewsActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.hourly_news_recycler)
    RecyclerView mRecyclerView;
    @Bind(R.id.hourly_news_list_lv)
    PullToRefreshListView hourlyNewsListLv;

    private HourlyNewsAdapter newsAdapter;
    private RecyclerViewAdapter recyclerdapter;
    private String[] type = {"头条", "社会", "国内", "国际", "娱乐", "体育", "军事", "科技", "财经", "时尚"};
    /**
     * Parallel to type: index i of each array describes the same category. initData reads
     * typeEn[i] for every i below type.length, so both arrays must keep the same length and order.
     */
    private String[] typeEn = {"top", "shehui", "guonei", "guoji", "yule", "tiyu", "junshi", "keji", "caijing", "shishang"};
    private List<NewsTypeBean> typeList = new ArrayList<>();
    private List<GetNewsBean.ResultBean.DataBean> newList = new ArrayList<>();
    /**
     * Starts at the first code, so it matches the tab that initData marks as selected.
     */
    private String newType = typeEn[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_hourly_news);
        ButterKnife.bind(this);
        initData();
        initView();
        getNewsData();
    }

    /**
     * Rebuilds typeList from scratch, one unselected bean per name-code pair, then selects the
     * first one. The size check keeps an empty type array from failing on get(0).
     */
    private void initData() {
        typeList.clear();
        for (int i = 0; i < type.length; i++) {
            NewsTypeBean bean = new NewsTypeBean();
            bean.setClick(false);
            bean.setType(type[i]);
            bean.setTypeEn(typeEn[i]);
            typeList.add(bean);
        }
        if (typeList.size() != 0)
            typeList.get(0).setClick(true);
    }

    private void initView() {
        getMyTitle().setText(getString(R.string.hourly_news_title));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        recyclerdapter = new RecyclerViewAdapter();
        mRecyclerView.setAdapter(recyclerdapter);

        newsAdapter = new HourlyNewsAdapter(getApplicationContext(),newList);
        hourlyNewsListLv.setAdapter(newsAdapter);
        hourlyNewsListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), HourlyNewsDetailsActivity.class);
                // The clicked position is shifted down by one to index newList, so a click
                // reported as position 1 opens newList.get(0).
                intent.putExtra("detailsUrl", newList.get(position - 1).getUrl());
                startActivity(intent);
            }
        });
        hourlyNewsListLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getNewsData();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Requests the current newType from HttpURL.JUHE_NEWS. Every outcome calls onRefreshComplete,
     * so the pull indicator stops whether the fetch came from a pull or from code.
     */
    private void getNewsData(){
        GetHttp.getHttp().send(HttpRequest.HttpMethod.GET, HttpURL.JUHE_NEWS + "type="+newType+"&key=YOUR_JUHE_API_KEY",
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        try {
                            GetNewsBean zh = JSON.parseObject(result, GetNewsBean.class);
                            // An empty data array leaves the previous items in place instead of
                            // blanking the list. A missing result or data object throws and goes
                            // to the catch, which shows the error toast.
                            if (zh.getResult().getData().size() != 0) {
                                newList.clear();
                                newList.addAll(zh.getResult().getData());
                            }
                            newsAdapter.notifyDataSetChanged();
                            hourlyNewsListLv.onRefreshComplete();
                        } catch (Exception e) {
                            hourlyNewsListLv.onRefreshComplete();
                            show(getString(R.string.hourly_news_http_toast));
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        hourlyNewsListLv.onRefreshComplete();
                        show(getString(R.string.hourly_news_http_toast));
                    }
                });
    }

    /**
     * Click handler for one tab; position is the adapter position captured when the tab was bound.
     */
    class MyClick implements View.OnClickListener {
        private int position;

        public MyClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Clearing every flag before setting one keeps exactly one tab selected. For example,
            // tapping the third tab leaves only typeList.get(2) flagged and sets newType to its
            // code before the fetch.
            for (int i = 0; i < typeList.size(); i++) {
                typeList.get(i).setClick(false);
            }
            typeList.get(position).setClick(true);
            recyclerdapter.notifyDataSetChanged();
            newType = typeList.get(position).getTypeEn();
            getNewsData();
        }
    }

    public class RecyclerViewAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.recycler_news_item_lay, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // The selected tab is drawn in blue and the others in color666. Because MyClick
            // refreshes the whole adapter, every tab is redrawn with its new color after a tap.
            if (typeList.get(position).isClick())
                viewHolder.mText.setTextColor(getResources().getColor(R.color.blue));
            else
                viewHolder.mText.setTextColor(getResources().getColor(R.color.color666));
            viewHolder.mText.setText(typeList.get(position).getType());
            // A new MyClick is attached on every bind, so the listener always carries the position
            // this holder currently shows.
            viewHolder.mText.setOnClickListener(new MyClick(position));
        }

        @Override
        public int getItemCount() {
            return typeList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView mText;

            public ViewHolder(View v) {
                super(v);
                mText = (TextView) v.findViewById(R.id.recycler_news_item_tv);
            }
        }
    }
}
