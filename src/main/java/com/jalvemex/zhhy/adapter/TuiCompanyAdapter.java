package com.jalvemex.zhhy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.model.TuiCompanyNativeBean;

import java.util.List;

/**
 * The grid of recommended-company categories: each cell shows the local image topImageId and the
 * name nameOne. The list is kept by reference, so the caller fills it and calls
 * notifyDataSetChanged.
 */
public class TuiCompanyAdapter extends BaseAdapter {
    private Context context;
    private List<TuiCompanyNativeBean> list;

    public TuiCompanyAdapter(Context context, List<TuiCompanyNativeBean> list) {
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
            convertView = View.inflate(context, R.layout.item_tui_company, null);
            holder.mIv = (ImageView) convertView.findViewById(R.id.item_tui_company_iv);
            holder.mName = (TextView) convertView.findViewById(R.id.item_tui_company_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // topImageId is a mipmap resource id, not a URL.
        holder.mIv.setImageResource(list.get(position).getTopImageId());
        holder.mName.setText(list.get(position).getNameOne());
        return convertView;
    }

    class ViewHolder {
        ImageView mIv;
        TextView mName;
    }
}
