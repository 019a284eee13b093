/*
 * Shows every news category in a grid and returns the index of the one the user taps. onCreate
 * attaches TypeAdapter over typeList before getData posts to PHP_NEWS_TYPE. The success callback
 * refills typeList in place and notifies the adapter. A tap sets result code 204 with extra
 * POSITION and finishes. The back image finishes without calling setResult, so the caller receives
 * Android's default canceled result.
 */
package com.jalvemex.zhhy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.http.HttpURL;
import com.jalvemex.zhhy.model.NewsTypeBean;
import com.jalvemex.zhhy.utils.LogUtils;
import com.jalvemex.zhhy.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 全部资讯分类。NewsFragment 以请求码 203 打开它（不带数据）；这里从 PHP_NEWS_TYPE 取同一份分类列表，
 * 点选一个分类后以结果码 204 返回它在列表中的位置 POSITION，NewsFragment 据此选中该分类。
 */
public class MoreNewsTypeActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mFinishIv;
    private GridView mGv;

    /**
     * The adapter reads this list directly; getData changes its contents in place rather than
     * replacing the reference, so the adapter stays in sync.
     */
    private List<NewsTypeBean.DataBean> typeList = new ArrayList<>();
    private TypeAdapter mAdapter;

    private String mPageName = "MoreNewsTypeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_more_news_type_layout);
        mFinishIv = (ImageView) findViewById(R.id.activity_more_news_type_layout_finish_iv);
        mGv = (GridView) findViewById(R.id.activity_more_news_type_layout_gv);
        mFinishIv.setOnClickListener(this);
        mAdapter = new TypeAdapter();
        mGv.setAdapter(mAdapter);
        mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The server gives NewsFragment the same list, so the index here is the index there.
                Intent intent = new Intent();
                intent.putExtra("POSITION", position);
                // 204 is the result code the caller checks before it reads POSITION.
                setResult(204, intent);
                finish();
            }
        });
        getData();
    }

    /**
     * 获取资讯分类
     */
    private void getData() {
        SystemUtils.showPD(this);
        RequestParams params = new RequestParams(HttpURL.PHP_NEWS_TYPE);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("新闻分类", result);
                try {
                    NewsTypeBean typeBean = JSON.parseObject(result, NewsTypeBean.class);
                    // Cleared before the code check, so a non-zero code empties the grid instead
                    // of leaving stale items; notifyDataSetChanged then runs on both branches.
                    typeList.clear();
                    if (typeBean.getCode() == 0) {
                        typeList.addAll(typeBean.getData());
                    } else {
                        showToast("" + typeBean.getMsg());
                    }
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    showToast("数据解析失败，请稍候重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("请求数据失败，请检查网络连接");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                SystemUtils.dismissPD();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_more_news_type_layout_finish_iv:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    /**
     * Every method reads typeList from the outer activity. The item id is simply the position,
     * matching the POSITION extra.
     */
    class TypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return typeList.size();
        }

        @Override
        public Object getItem(int position) {
            return typeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when one is given. Inflating with attachToRoot false takes
            // the grid's layout params without adding the view twice.
            if (convertView == null) {
                convertView = LayoutInflater.from(MoreNewsTypeActivity.this).inflate(R.layout.more_news_type_item_layout, parent, false);
            }
            // Looked up on every call, with no holder, and then filled with the category name.
            TextView mText = (TextView) convertView.findViewById(R.id.more_news_type_item_tv);
            mText.setText(typeList.get(position).getCatname());
            return convertView;
        }
    }
}
