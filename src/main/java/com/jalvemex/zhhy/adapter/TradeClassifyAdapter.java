/*
 * Lists the sub-categories of one trade by name, one row each. Each row's TextView is found once,
 * when the view is inflated, and kept in a ViewHolder tag, so scrolling reuses the lookup.
 */
package com.jalvemex.zhhy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.model.CategorySecondBean;

import java.util.List;

/**
 * The sub-categories of one trade: one name per row. The list is kept by reference, so the caller
 * changes it in place and calls notifyDataSetChanged.
 */
public class TradeClassifyAdapter extends BaseAdapter {
    private Context context;
    private List<CategorySecondBean.DataBean.CategoryBean> list;

    public TradeClassifyAdapter(Context context, List<CategorySecondBean.DataBean.CategoryBean> list) {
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
        // Ids are 0 for every row, so listeners must go by position to find the sub-category that
        // was clicked.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view is inflated from item_trade_classify only when the list offers no recycled view.
        // In that case the holder is created and attached before the text is set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_trade_classify, null);
            holder.mName = (TextView) convertView.findViewById(R.id.item_trade_classify_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The name is set on every call, because a recycled row would otherwise still show the
        // sub-category it was last bound to.
        holder.mName.setText(list.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        TextView mName;
    }
}
