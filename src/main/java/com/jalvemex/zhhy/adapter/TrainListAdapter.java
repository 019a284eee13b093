/*
 * Binds train schedule results to list rows, one row per result, showing departure and arrival
 * times and stations, train number, travel time and four seat-class labels with their counts. A
 * row layout is inflated only when no recycled view is passed in, and its ten TextViews are looked
 * up once and kept in a ViewHolder stored as the view's tag. The result's type decides which four
 * seat classes the labels name.
 */
package com.jalvemex.zhhy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvemex.zhhy.Bean.TrainDetailsBean;
import com.jalvemex.zhhy.R;

import java.util.List;

public class TrainListAdapter extends BaseAdapter {
    private Context context;
    private List<TrainDetailsBean.ResultBean> list;

    public TrainListAdapter(Context context, List<TrainDetailsBean.ResultBean> list) {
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
        // The holder is filled right after inflation and attached with setTag, which the else
        // branch relies on when it casts the tag back.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.train_list_item_lay, null);
            holder.mStartTime = (TextView) view.findViewById(R.id.train_item_start_time_tv);
            holder.mStartAddress = (TextView) view.findViewById(R.id.train_item_start_address_tv);
            holder.mEndTime = (TextView) view.findViewById(R.id.train_item_end_time_tv);
            holder.mEndAddress = (TextView) view.findViewById(R.id.train_item_end_address_tv);
            holder.mNumber = (TextView) view.findViewById(R.id.train_item_number_tv);
            holder.mUseTime = (TextView) view.findViewById(R.id.train_item_use_time_tv);
            holder.mType1 = (TextView) view.findViewById(R.id.train_item_place_type_tv1);
            holder.mType2 = (TextView) view.findViewById(R.id.train_item_place_type_tv2);
            holder.mType3 = (TextView) view.findViewById(R.id.train_item_place_type_tv3);
            holder.mType4 = (TextView) view.findViewById(R.id.train_item_place_type_tv4);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Each value is concatenated with an empty string, so non-string values become text and a
        // null becomes the word null.
        holder.mStartTime.setText(""+list.get(i).getStarttime());
        holder.mStartAddress.setText(""+list.get(i).getStation());
        holder.mEndTime.setText(""+list.get(i).getEndtime());
        holder.mEndAddress.setText(""+list.get(i).getEndstation());
        holder.mNumber.setText(""+list.get(i).getTrainno());
        holder.mUseTime.setText(""+list.get(i).getCosttime());
        // Only a type exactly equal to 高铁 selects the high-speed classes: second class, first
        // class, business and premium. Any other type falls to hard seat, soft seat, hard sleeper
        // and soft sleeper.
        if (list.get(i).getType().equals("高铁")){
            // Each label wraps its count in parentheses, so a getEd value of 5 gives 二等(5). The
            // same four TextViews serve both seat sets, so both branches must set all four.
            holder.mType1.setText("二等("+list.get(i).getEd()+")");
            holder.mType2.setText("一等("+list.get(i).getYd()+")");
            holder.mType3.setText("商务("+list.get(i).getSw()+")");
            holder.mType4.setText("特等("+list.get(i).getTd()+")");
        }else {
            holder.mType1.setText("硬座("+list.get(i).getYz()+")");
            holder.mType2.setText("软座("+list.get(i).getRz()+")");
            holder.mType3.setText("硬卧("+list.get(i).getYw()+")");
            holder.mType4.setText("软卧("+list.get(i).getRw()+")");
        }
        return view;
    }

    class ViewHolder {
        TextView mStartTime, mStartAddress, mEndTime, mEndAddress, mNumber, mUseTime, mType1,mType2,mType3,mType4;
    }

}
