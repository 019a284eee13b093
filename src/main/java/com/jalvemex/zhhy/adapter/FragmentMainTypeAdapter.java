package com.jalvemex.zhhy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.model.TypeNativeBean;

import java.util.List;

/**
 * The home tab's category grid: each cell shows the local icon and the name of one TypeNativeBean.
 * The list is kept by reference, so the caller fills it and calls notifyDataSetChanged.
 */
public class FragmentMainTypeAdapter extends BaseAdapter {
    private Context context;
    private List<TypeNativeBean> list;

    public FragmentMainTypeAdapter(Context context, List<TypeNativeBean> list) {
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
            convertView = View.inflate(context, R.layout.item_fragment_main_type, null);
            holder.mIv = (ImageView) convertView.findViewById(R.id.item_fragment_main_type_iv);
            holder.mName = (TextView) convertView.findViewById(R.id.item_fragment_main_type_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // imgId is a mipmap resource id, not a URL.
        holder.mIv.setImageResource(list.get(position).getImgId());
        holder.mName.setText(list.get(position).getName());
        return convertView;
    }

    class ViewHolder {
        ImageView mIv;
        TextView mName;
    }
}
