/*
 * Shows one level of supply categories as a list of cate_name values. Rows are recycled through a
 * ViewHolder kept in each view's tag. The adapter ignores status, so the list's owner decides what
 * a click on a row opens.
 */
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
 * One level of the supply category tree: the name of each category. The list is kept by
 * reference, so the caller swaps levels in place and calls notifyDataSetChanged.
 */
public class SupplyFragmentAdapter extends BaseAdapter {
    private Context context;
    private List<SupplyTypeBean.DataBean> list;

    public SupplyFragmentAdapter(Context context, List<SupplyTypeBean.DataBean> list) {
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
        // Position is the only identity of a row here, since every id is 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view is inflated from item_supply_fragment only when nothing is offered for recycling.
        // Otherwise the cached holder is read back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_supply_fragment, null);
            holder.mName = (TextView) convertView.findViewById(R.id.item_supply_fragment_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The name is rewritten on every bind, so a reused row never keeps another category's
        // name.
        holder.mName.setText(list.get(position).getCate_name());
        return convertView;
    }

    class ViewHolder {
        TextView mName;
    }
}
