/*
 * Shows the first level of supply categories. onCreateView inflates the layout and calls initView,
 * which wires the back icon and builds the adapter on the shared list. It then calls getData,
 * which posts PHP_GET_SUPPLY_TYPE with no parameters. The adapter holds the same list object, so
 * the reply is shown by clearing and refilling that list and calling notifyDataSetChanged. A row
 * click starts one of two activities, chosen by the category's status, and passes its id and name
 * as extras.
 */
package com.jalvemex.zhhy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.activity.MainActivity;
import com.jalvemex.zhhy.activity.SupplySecondActivity;
import com.jalvemex.zhhy.activity.SupplyTypeActivity;
import com.jalvemex.zhhy.adapter.SupplyFragmentAdapter;
import com.jalvemex.zhhy.http.HttpURL;
import com.jalvemex.zhhy.model.SupplyTypeBean;
import com.jalvemex.zhhy.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 首页第 3 页"供求"：供求分类的第一层（PHP_GET_SUPPLY_TYPE 不带 parent）。点一个分类：
 * 末级（status "4"）打开 SupplySecondActivity 看该分类的信息，否则打开 SupplyTypeActivity 逐级往下选。
 */
public class SupplyFragment extends Fragment {

    private View view;
    private ImageView mFinishIv;
    private ListView mLv;

    /**
     * This object must not be replaced, because the adapter keeps this very reference. Updates go
     * through clear and addAll.
     */
    private List<SupplyTypeBean.DataBean> list = new ArrayList<>();
    private SupplyFragmentAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_supply_layout, null);
        mFinishIv = (ImageView) view.findViewById(R.id.fragment_supply_layout_finish_iv);
        mLv = (ListView) view.findViewById(R.id.fragment_supply_layout_lv);
        // initView runs first so that mAdapter exists before the request's callback calls
        // notifyDataSetChanged on it.
        initView();
        getData();
        return view;
    }

    private void initView() {
        // The back icon moves the host's view pager to page 0 instead of finishing. The cast means
        // this fragment works only inside MainActivity.
        mFinishIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).activityMainLayoutVp.setCurrentItem(0);
            }
        });
        mAdapter = new SupplyFragmentAdapter(getActivity(), list);
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // Status "4" marks a leaf and opens its entries. Any other status, including null,
                // opens the next level of choices.
                if ("4".equals(list.get(position).getStatus())) {
                    intent = new Intent(getActivity(), SupplySecondActivity.class);
                } else {
                    intent = new Intent(getActivity(), SupplyTypeActivity.class);
                }
                // Both target activities get the category under the same keys, SUPPLYID and
                // SUPPLYNAME.
                intent.putExtra("SUPPLYID", list.get(position).getId());
                intent.putExtra("SUPPLYNAME", list.get(position).getCate_name());
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * 获取供求分类第一层
     */
    private void getData() {
        RequestParams params = new RequestParams(HttpURL.PHP_GET_SUPPLY_TYPE);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("供求分类", result);
                try {
                    SupplyTypeBean bean = JSON.parseObject(result, SupplyTypeBean.class);
                    // The list is cleared before code is checked. A non-zero code therefore
                    // empties the rows and toasts msg, which shows as "null" when absent because
                    // of the concatenation.
                    list.clear();
                    if (bean.getCode() == 0) {
                        list.addAll(bean.getData());
                    } else {
                        Toast.makeText(getActivity(), "" + bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    // The adapter is notified on success and on an error code alike, so the rows
                    // match the list in both cases.
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Any exception from parsing or filling is only logged. The user sees no
                    // message.
                    LogUtils.e("供求分类", e.toString());
                }
            }

            // Network failures are ignored: the rows stay as they were and no message is shown.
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
}
