/*
 * Turns a list of supply entries into ListView rows built from supply_lv_item_layout, each showing
 * a picture, title, company, time and price. getView inflates and caches child views in a
 * ViewHolder only for new rows. It refills every shown field on each call, so recycled rows are
 * fully overwritten. The time shown is the entry's addtime. The list belongs to the caller, so
 * refilling it and notifying the adapter updates the rows.
 */
package com.jalvemex.zhhy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.model.SupplyListBean;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class SupplyLvAdapter extends BaseAdapter {
    private Context context;
    private List<SupplyListBean.DataBean> list;
    /**
     * A single center-crop options object, shared by every image load in this adapter.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .build();
    public SupplyLvAdapter(Context context, List<SupplyListBean.DataBean> list) {
        this.context=context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * These return null and 0, so clicks and other code must take the entry from the list by
     * position, not from the adapter.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when the ListView has no row to recycle. The child views are looked up
        // once here and kept in the holder for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.supply_lv_item_layout,
                    null);
            holder.mIv = (ImageView) convertView.findViewById(R.id.supply_lv_item_iv);
            holder.mTitle = (TextView) convertView.findViewById(R.id.supply_lv_item_title_tv);
            holder.mTime = (TextView) convertView.findViewById(R.id.supply_lv_item_time_tv);
            holder.mShopName = (TextView) convertView.findViewById(R.id.supply_lv_item_shop_name_tv);
            holder.mJiage = (TextView) convertView.findViewById(R.id.supply_lv_item_goods_jiage_tv);
            holder.mGoodsName = (TextView) convertView.findViewById(R.id.supply_lv_item_goods_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView
                    .getTag();
        }

        // imgurl may hold several URLs separated by ';', and only the first is loaded. For
        // example, "a.jpg;b.jpg" loads "a.jpg". An empty imgurl clears the picture a reused row
        // may still show.
        if(!TextUtils.isEmpty(list.get(position).getImgurl())){
            if(list.get(position).getImgurl().contains(";")){
                x.image().bind(holder.mIv,  list.get(position).getImgurl().split(";")[0], imageOptions);
            }else{
                x.image().bind(holder.mIv,  list.get(position).getImgurl(), imageOptions);
            }
        }else{
            holder.mIv.setImageDrawable(null);
        }

        holder.mTitle.setText(list.get(position).getTitle());
        // Both branches set visibility, because a recycled row may still carry the hidden state of
        // its previous entry.
        if(TextUtils.isEmpty(list.get(position).getCompanyname())){
            holder.mShopName.setVisibility(View.GONE);
        }else{
            holder.mShopName.setVisibility(View.VISIBLE);
        }

        holder.mTitle.setText(list.get(position).getTitle());
        holder.mShopName.setText(list.get(position).getCompanyname());
        holder.mTime.setText(list.get(position).getAddtime());
        // A null or empty price falls back to "面议"; otherwise the price text is shown unchanged.
        if(TextUtils.isEmpty(list.get(position).getJiage())){
            holder.mJiage.setText("面议");
        }else{
            holder.mJiage.setText(list.get(position).getJiage());
        }
        return convertView;
    }

    /**
     * Holds the row's child views, found once at inflation and reached later through the row's
     * tag.
     */
    class ViewHolder{
        ImageView mIv;
        TextView mTitle;
        TextView mTime;
        TextView mShopName;
        TextView mJiage;
        TextView mGoodsName;
    }
}
