/*
 * Shows a paged, pull-to-refresh news list under a horizontal row of category tabs. onCreateView
 * binds the views and wires the list, tabs and buttons in initView, then requests the categories
 * (initData) and the first page (getNewsData); both replies arrive later, asynchronously. The
 * fields page, pageMax, time, newsTypePosition and typeList are shared state: tab taps, the
 * category picker's result and pull gestures change them and then call getNewsData, which reads
 * them to build its request and checks them again to discard stale replies. Callbacks test the
 * bound fields for null because onDestroyView unbinds the views.
 */
package com.jalvemex.zhhy.fragment;

import com.jalvemex.zhhy.http.HttpURL;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.activity.HourlyNewsDetailsActivity;
import com.jalvemex.zhhy.activity.MainActivity;
import com.jalvemex.zhhy.activity.MoreNewsTypeActivity;
import com.jalvemex.zhhy.adapter.HourlyNewsAdapter;
import com.jalvemex.zhhy.model.GetNewsBean;
import com.jalvemex.zhhy.model.NewsTypeBean;
import com.jalvemex.zhhy.utils.LogUtils;
import com.jalvemex.zhhy.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewsFragment extends Fragment {
    @Bind(R.id.fragment_news_layout_lv)
    PullToRefreshListView fragmentNewsLayoutLv;
    @Bind(R.id.fragment_news_layout_top_lay)
    LinearLayout fragmentNewsLayoutTopLay;
    @Bind(R.id.hourly_news_recycler)
    RecyclerView hourlyNewsRecycler;
    @Bind(R.id.activity_hourly_more_type_iv)
    ImageView activityHourlyMoreTypeIv;
    @Bind(R.id.activity_hourly_news_layout_type_lay)
    LinearLayout activityHourlyNewsLayoutTypeLay;
    @Bind(R.id.fragment_news_layout_finish_iv)
    ImageView fragmentNewsLayoutFinishIv;
    private View view;
    /**
     * Backing list of newsAdapter: cleared when a first page arrives and appended to for later
     * pages, with rows updating on notifyDataSetChanged.
     */
    private List<GetNewsBean.DataBean> newList = new ArrayList<>();
    private HourlyNewsAdapter newsAdapter;
    /**
     * Number of items requested per page, sent as listNum.
     */
    private int listNum = 20;
    /**
     * The 1-based page of the latest request; lowered again when a later page fails.
     */
    private int page = 1;
    /**
     * Epoch seconds, taken at each first-page request and resent unchanged with that listing's
     * later pages, so every page is requested against the same moment.
     */
    private String time;
    /**
     * Page count from the latest successful first page; pull-up stops requesting once page reaches
     * it.
     */
    private int pageMax = 1;
    private List<NewsTypeBean.DataBean> typeList = new ArrayList<>();
    /**
     * Index into typeList of the selected tab; its id is sent as catid.
     */
    private int newsTypePosition = 0;
    private RecyclerViewAdapter recyclerdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding has to follow inflation and come before initView, which uses every bound field.
        view = inflater.inflate(R.layout.fragment_news_layout, null);
        ButterKnife.bind(this, view);
        initView();
        initData();
        // The category request is asynchronous, so this first list request goes out while typeList
        // is still empty from initView and therefore uses catid 2.
        getNewsData();
        return view;
    }

    private void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 状态栏的高度
            int height = -1;
            try {
                // Reads the platform's internal status bar height resource id by reflection; if
                // any step throws, the trace is printed and height stays -1.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                String str = c.getField("status_bar_height").get(o).toString();
                int i = Integer.parseInt(str);
                height = getResources().getDimensionPixelSize(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
            fragmentNewsLayoutTopLay.setVisibility(View.VISIBLE);
            fragmentNewsLayoutTopLay.setMinimumHeight(height);
        } else {
            fragmentNewsLayoutTopLay.setVisibility(View.GONE);
        }
        fragmentNewsLayoutFinishIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).activityMainLayoutVp.setCurrentItem(0);
            }
        });
        // A new view drops any earlier categories and selection until initData refills them.
        typeList.clear();
        newsTypePosition = 0;
        activityHourlyMoreTypeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), MoreNewsTypeActivity.class);
                startActivityForResult(intent, 203);
            }
        });

        newsAdapter = new HourlyNewsAdapter(getActivity(), newList);
        fragmentNewsLayoutLv.setAdapter(newsAdapter);
        fragmentNewsLayoutLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), HourlyNewsDetailsActivity.class);
                // Positions here count one row before the first news item, so position 1 is
                // newList index 0.
                intent.putExtra("detailsId", newList.get(position - 1).getId()); //新闻id
                intent.putExtra("scanCount", newList.get(position - 1).getScan_count());
                startActivity(intent);
            }
        });

        // BOTH allows pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        fragmentNewsLayoutLv.setMode(PullToRefreshBase.Mode.BOTH);
        fragmentNewsLayoutLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                // pageMax is back to 1 until the new first page reports its count, so a pull-up in
                // the meantime requests nothing.
                pageMax = 1;
                getNewsData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With pageMax 3, pull-ups from pages 1 and 2 fetch pages 2 and 3; a pull-up at
                // page 3 fetches nothing.
                if (page >= pageMax) {
                    // With no further pages, no request is made, but the pull-up indicator still
                    // has to be closed; it closes 500 ms later, on the pulled list itself (the
                    // field is null once the fragment's views are unbound).
                    refreshView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshView.onRefreshComplete();
                        }
                    }, 500);
                } else {
                    page += 1;
                    getNewsData();
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); //设置 recyclerview 布局方式为横向布局
        hourlyNewsRecycler.setLayoutManager(linearLayoutManager);
        recyclerdapter = new RecyclerViewAdapter();
        hourlyNewsRecycler.setAdapter(recyclerdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on the picker started with request code 203 that returns result 204; the index
        // must be a valid typeList position, and a missing extra gives -1.
        if (requestCode == 203 && resultCode == 204) { //由返回来的更多分类
            int index = data.getIntExtra("POSITION", -1);
            if (index != -1 && typeList.size() > index) {
                newsTypePosition = index;
                for (int i = 0; i < typeList.size(); i++) {
                    typeList.get(i).setClick(false);
                }
                // Exactly one tab ends up marked; then the list restarts at page 1 for that
                // category, and the tab row scrolls to it and is redrawn.
                typeList.get(index).setClick(true);
                page = 1;
                SystemUtils.showPD(getActivity());
                getNewsData(); //获取新闻列表数据
                hourlyNewsRecycler.scrollToPosition(index);
                recyclerdapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields; requests still in flight see the null and skip their
        // view work.
        ButterKnife.unbind(this);
    }

    private void initData() {
        //获取新闻分类
        RequestParams params = new RequestParams(HttpURL.PHP_NEWS_TYPE);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("新闻分类", result);
                // The view was destroyed (its views unbound) while this was on its way;
                // onCreateView asks again for a new one.
                if (activityHourlyNewsLayoutTypeLay == null) {
                    return;
                }
                try {
                    NewsTypeBean typeBean = JSON.parseObject(result, NewsTypeBean.class);
                    typeList.clear();
                    // On code 0 the row is shown and the first category is selected; otherwise the
                    // row is hidden and typeList stays empty, so list requests fall back to catid
                    // 2.
                    if (typeBean.getCode() == 0) {
                        activityHourlyNewsLayoutTypeLay.setVisibility(View.VISIBLE);
                        typeList.addAll(typeBean.getData());
                        if (typeList.size() > 0) {
                            newsTypePosition = 0;
                            typeList.get(0).setClick(true);
                            page = 1;
                        }
                    } else {
                        activityHourlyNewsLayoutTypeLay.setVisibility(View.GONE);
                    }
                    recyclerdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Any failure while parsing or filling the list also hides the row.
                    activityHourlyNewsLayoutTypeLay.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void getNewsData() {
        //获取新闻列表数据
        RequestParams params = new RequestParams(HttpURL.PHP_NEWS_LIST);
        params.addBodyParameter("listNum", listNum + "");
        params.addBodyParameter("page", page + "");
        if (page == 1) {
            time = (System.currentTimeMillis() / 1000) + "";
        }
        params.addBodyParameter("time", time + "");
        // Without categories, a fixed catid 2 is sent.
        if (typeList.size() == 0) {
            params.addBodyParameter("catid", "2");
        } else {
            params.addBodyParameter("catid", typeList.get(newsTypePosition).getId());
            // If the selected category's id is empty, no request is sent, but the dialog and the
            // refresh indicator are still closed.
            if (TextUtils.isEmpty(typeList.get(newsTypePosition).getId())) {
                SystemUtils.dismissPD();
                fragmentNewsLayoutLv.onRefreshComplete();
                return;
            }
        }
        // The page and category this request is for: a reply that another request has since
        // replaced (another category, a reload) changes nothing.
        final int requestPage = page;
        final int requestType = newsTypePosition;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("资讯列表", result);
                // A page-2 reply for tab 0 that arrives after tab 3 was tapped compares
                // requestType 0 with newsTypePosition 3 and is ignored.
                if (requestPage != page || requestType != newsTypePosition) {
                    return;
                }
                try {
                    GetNewsBean newsBean = JSON.parseObject(result, GetNewsBean.class);
                    if (newsBean.getCode() == 0) {
                        // Only a first page sets pageMax and replaces the list; later pages are
                        // appended.
                        if (page == 1) {
                            pageMax = newsBean.getPages();
                            newList.clear();
                        }
                        newList.addAll(newsBean.getData());

                    } else {
                        // A nonzero code empties the list, whatever the page.
                        newList.clear();
                    }
                    newsAdapter.notifyDataSetChanged();
                } catch (Exception e) {

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A later page that failed is asked for again by the next pull-up.
                if (requestPage == page && page > 1) {
                    page -= 1;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            // Runs after success, error or cancel alike, so the dialog and the refresh indicator
            // always close here (the indicator only while the view is there: leaving the tab
            // unbinds it).
            @Override
            public void onFinished() {
                SystemUtils.dismissPD();
                if (fragmentNewsLayoutLv != null) {
                    fragmentNewsLayoutLv.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Tap handler for the tab at one fixed position, created again on each bind.
     */
    class MyClick implements View.OnClickListener {
        private int position;

        public MyClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            for (int i = 0; i < typeList.size(); i++) {
                typeList.get(i).setClick(false);
            }
            typeList.get(position).setClick(true);
            recyclerdapter.notifyDataSetChanged();
            // Selection and page are set before getNewsData, which reads both to build the request
            // and to tag its reply.
            newsTypePosition = position;
            page = 1;
            SystemUtils.showPD(getActivity());
            getNewsData(); //获取新闻列表数据
        }
    }

    /**
     * Draws one tab per typeList entry, in the highlight colour when that entry is marked clicked.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.recycler_news_item_lay, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;
            if (typeList.get(position).isClick()) {
                viewHolder.mText.setTextColor(getResources().getColor(R.color.text_news_red));
            } else {
                viewHolder.mText.setTextColor(getResources().getColor(R.color.text_new_title));
            }
            // With a 1080 px screen and a 120 px more icon, each tab is 192 px wide, so five tabs
            // fill the row beside the icon.
            viewHolder.mText.setWidth((getActivity().getWindowManager().getDefaultDisplay().getWidth() - activityHourlyMoreTypeIv.getWidth()) / 5);
            viewHolder.mText.setText(typeList.get(position).getCatname());
            // A new listener on every bind keeps the position matched to recycled holders.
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
