package com.jalvemex.zhhy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.model.JuJiaoBean;

import java.util.List;

/**
 * The home tab's focus ticker: one headline per row, the list repeated without end. Position p
 * shows item p % size, the index the caller's click handler reads.
 */
public class VerticalScrollAdapter extends BaseAdapter {
    private Context context;
    private List<JuJiaoBean.DataBean> list;

    public VerticalScrollAdapter(Context context, List<JuJiaoBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // An empty list shows no rows; otherwise the rows repeat the list.
        return list.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position % list.size());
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
            convertView = View.inflate(context, R.layout.item_vertical_scroll, null);
            holder.mTitle = (TextView) convertView.findViewById(R.id.item_vertical_scroll_title_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTitle.setText(list.get(position % list.size()).getTitle());
        return convertView;
    }

    class ViewHolder {
        TextView mTitle;
    }
}
