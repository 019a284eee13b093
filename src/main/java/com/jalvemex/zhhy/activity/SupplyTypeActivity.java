/*
 * Lets the user walk down a supply category tree one level at a time, starting from the parent id
 * and title passed in the intent. Each tap on a non-leaf row makes that row the parent, pushes its
 * title and calls getData. A successful response replaces the shown rows and pushes the level onto
 * allList, so allList and titleList act as parallel stacks. The back key and the finish icon pop
 * one level, and finish the screen at the top level. A row with status "4" opens
 * SupplySecondActivity for that category and closes this screen.
 */
package com.jalvemex.zhhy.activity;

import com.jalvemex.zhhy.http.HttpURL;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.adapter.SupplyFragmentAdapter;
import com.jalvemex.zhhy.model.SupplyTypeBean;
import com.jalvemex.zhhy.utils.LogUtils;
import com.jalvemex.zhhy.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SupplyTypeActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.activity_supply_type_layout_finish_iv)
    ImageView activitySupplyTypeLayoutFinishIv;
    @Bind(R.id.activity_supply_type_layout_title_tv)
    TextView activitySupplyTypeLayoutTitleTv;
    @Bind(R.id.activity_supply_type_layout_lv)
    ListView activitySupplyTypeLayoutLv;

    /**
     * Rows of the level on screen. SupplyFragmentAdapter reads this same list, so it is refilled
     * in place.
     */
    private List<SupplyTypeBean.DataBean> list = new ArrayList<>();//数据
    private List<SupplyTypeBean> allList = new ArrayList<>();//保存从上到下每一次数据
    /**
     * Title stack that parallels allList. It is pushed when a row is tapped, while allList is
     * pushed only on a code-0 response; a load that does not push allList pops the title again.
     */
    private List<String> titleList = new ArrayList<>();//保存从上到下每一次标题
    private SupplyFragmentAdapter mAdapter;
    private String cateId;

    private String mPageName = "SupplyTypeActivity";//统计使用

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_supply_type_layout);

        ButterKnife.bind(this);
        initView();
        getData();
    }

    private void initView() {
        // Both stacks start empty on each creation, so the level index counts from the intent's
        // category.
        allList.clear();
        titleList.clear();
        mAdapter = new SupplyFragmentAdapter(this, list);
        activitySupplyTypeLayoutLv.setAdapter(mAdapter);
        cateId = getIntent().getStringExtra("SUPPLYID");
        activitySupplyTypeLayoutTitleTv.setText(getIntent().getStringExtra("SUPPLYNAME"));
        // The root title is pushed before any data, so titleList runs one ahead of allList until
        // the first load succeeds.
        titleList.add(getIntent().getStringExtra("SUPPLYNAME"));

        activitySupplyTypeLayoutLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Status "4" marks a row whose entries are listed in SupplySecondActivity. This
                // screen finishes, so back from there skips the tree.
                if (list.get(position).getStatus().equals("4")) {
                    Intent intent = new Intent(getApplicationContext(), SupplySecondActivity.class);
                    intent.putExtra("SUPPLYID", list.get(position).getId());
                    intent.putExtra("SUPPLYNAME", list.get(position).getCate_name());
                    startActivity(intent);
                    finish();
                } else {
                    // The tapped row becomes the new parent id. Its title is pushed now, and its
                    // data is pushed when the load succeeds (else onFinished pops the title).
                    cateId = list.get(position).getId();
                    activitySupplyTypeLayoutTitleTv.setText(list.get(position).getCate_name());
                    titleList.add(list.get(position).getCate_name());
                    getData();
                }
            }
        });
        activitySupplyTypeLayoutFinishIv.setOnClickListener(this);
    }

    /**
     * Loads the children of cateId. The dialog opened here is closed in onFinished, whether or not
     * the request succeeded.
     */
    private void getData() {
        SystemUtils.showPD(this);
        RequestParams params = new RequestParams(HttpURL.PHP_GET_SUPPLY_TYPE);
        params.addBodyParameter("parent", cateId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("供求分类", result);
                try {
                    SupplyTypeBean bean = JSON.parseObject(result, SupplyTypeBean.class);
                    // Only a code-0 response changes the shown rows or pushes a level. Any other
                    // code leaves the previous level on screen.
                    if (bean.getCode() == 0) {
                        list.clear();
                        list.addAll(bean.getData());
                        allList.add(bean);
                    } else {
                        Toast.makeText(getApplicationContext(), "" + bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "数据解析失败，请稍候重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Toast.makeText(getApplicationContext(), "请求数据失败，请检查网络连接", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // onFinished follows onSuccess or onError, so allList already shows the outcome
                // here. For example, with root loaded (allList 1, titleList 2 after a tap), a
                // failed tap leaves 2 > 1 and pops back to the root title. A failed root load
                // (allList 0) pops nothing.
                SystemUtils.dismissPD();
                // A tapped level that did not load: its title goes, the shown level's comes back.
                if (allList.size() > 0 && titleList.size() > allList.size()) {
                    titleList.remove(titleList.size() - 1);
                    activitySupplyTypeLayoutTitleTv.setText(titleList.get(titleList.size() - 1));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_supply_type_layout_finish_iv:
                // With two or more levels loaded, the second-from-top level is redisplayed and
                // both stacks lose their top. For example, with 3 levels, level 1's rows and
                // titleList[1] are shown and both stacks shrink to 2. With one level left, the
                // screen closes.
                if (allList.size() > 1) {
                    list.clear();
                    list.addAll(allList.get(allList.size() - 2).getData());
                    activitySupplyTypeLayoutTitleTv.setText(titleList.get(allList.size() - 2));
                    allList.remove(allList.size() - 1);
                    titleList.remove(titleList.size() - 1);
                    mAdapter.notifyDataSetChanged();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 监听返回键
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of back pops a level, with the same steps as the finish icon, so
        // one press climbs exactly one level.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (allList.size() > 1) {
                list.clear();
                list.addAll(allList.get(allList.size() - 2).getData());
                activitySupplyTypeLayoutTitleTv.setText(titleList.get(allList.size() - 2));
                allList.remove(allList.size() - 1);
                titleList.remove(titleList.size() - 1);
                mAdapter.notifyDataSetChanged();
            } else {
                finish();
            }
            // Consuming the key keeps the default handling from closing the screen after a level
            // was popped.
            return true;
        }
        // The repeats of a held back key are used up too: passed on, they would have the release
        // close the screen.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * 页面统计
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName); //统计页面
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        // 友盟
        MobclickAgent.onPause(this);
    }
}
