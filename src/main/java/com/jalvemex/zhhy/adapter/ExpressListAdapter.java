/*
 * Binds express tracking entries to list rows, one row per entry, inflating the row layout only
 * when no recycled view is passed in and keeping its five child views in a ViewHolder tag. Each
 * row shows the entry's status and time, and its position in the list decides which of three
 * images is visible.
 */
package com.jalvemex.zhhy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvemex.zhhy.Bean.ExpressDetailsBean;
import com.jalvemex.zhhy.R;

import java.util.List;

public class ExpressListAdapter  extends BaseAdapter {
    private Context context;
    private List<ExpressDetailsBean.ResultBean.ListBean> list;

    public ExpressListAdapter(Context context, List<ExpressDetailsBean.ResultBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int i) {
        return list.get(i);
    }

    public long getItemId(int i) {

        return 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled view already carries its ViewHolder in its tag, so the lookups by id run once
        // per inflated row.
        if (view == null) {

            view = View.inflate(context, R.layout.express_list_item_lay, null);
            holder = new ViewHolder();
            holder.mAllIV = (ImageView) view.findViewById(R.id.express_item_all_iv);
            holder.mEndIv = (ImageView) view.findViewById(R.id.express_item_end_iv);
            holder.mTopIv = (ImageView) view.findViewById(R.id.express_item_top_iv);
            holder.mText = (TextView) view.findViewById(R.id.express_item_text_tv);
            holder.mTime = (TextView) view.findViewById(R.id.express_item_time_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // All three images are set on every call because a recycled row keeps the visibility from
        // its earlier position. With a single entry none shows; with three entries row 0 shows the
        // top image, row 2 the end image and row 1 the all image.
        if (list.size()==1) {
            holder.mAllIV.setVisibility(View.INVISIBLE);
            holder.mTopIv.setVisibility(View.INVISIBLE);
            holder.mEndIv.setVisibility(View.INVISIBLE);
        } else {
            if (i == 0) {
                holder.mAllIV.setVisibility(View.INVISIBLE);
                holder.mTopIv.setVisibility(View.VISIBLE);
                holder.mEndIv.setVisibility(View.INVISIBLE);
            } else if (i == list.size()-1) {
                holder.mAllIV.setVisibility(View.INVISIBLE);
                holder.mTopIv.setVisibility(View.INVISIBLE);
                holder.mEndIv.setVisibility(View.VISIBLE);
            } else {
                holder.mAllIV.setVisibility(View.VISIBLE);
                holder.mTopIv.setVisibility(View.INVISIBLE);
                holder.mEndIv.setVisibility(View.INVISIBLE);
            }
        }
        // Concatenating with an empty string turns any value into text, so a null status shows as
        // the word null.
        holder.mText.setText(""+list.get(i).getStatus());
        holder.mTime.setText(""+list.get(i).getTime());
        return view;
    }

    class ViewHolder{
        ImageView mAllIV,mEndIv,mTopIv;
        TextView mText,mTime;
    }

}
