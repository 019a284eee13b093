package com.jalvemex.zhhy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.model.SupplyTypeBean;

import java.util.List;

/**
 * One level of the supply category tree on the subscription screen. A leaf (status "4") shows
 * whether it is the subscribed one (click); other rows lead further down and show no state.
 * The list is kept by reference, so the caller swaps levels in place and calls
 * notifyDataSetChanged.
 */
public class SupplyOrderAdapter extends BaseAdapter {
    private Context context;
    private List<SupplyTypeBean.DataBean> list;

    public SupplyOrderAdapter(Context context, List<SupplyTypeBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_supply_order, null);
            holder.mName = (TextView) convertView.findViewById(R.id.item_supply_order_name_tv);
            holder.mState = (TextView) convertView.findViewById(R.id.item_supply_order_state_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SupplyTypeBean.DataBean bean = list.get(position);
        holder.mName.setText(bean.getCate_name());
        // Both branches set visibility, text and colour, since a recycled row keeps the old ones.
        if ("4".equals(bean.getStatus())) {
            holder.mState.setVisibility(View.VISIBLE);
            if (bean.getClick()) {
                holder.mState.setText(R.string.adapter_ordered);
                holder.mState.setTextColor(context.getResources().getColor(R.color.adapter_text_ordered));
            } else {
                holder.mState.setText(R.string.adapter_order);
                holder.mState.setTextColor(context.getResources().getColor(R.color.adapter_text_light));
            }
        } else {
            holder.mState.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView mName;
        TextView mState;
    }
}
