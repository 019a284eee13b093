package com.wx.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for {@code com.wx.wheelview.adapter.ArrayWheelAdapter}, part of a wheel picker
 * library no registry serves. It shows each entry of the wheel's data as one line of text
 * (the entry's {@code toString()}). The wheel gives it the data and styles the rows it makes.
 */
public class ArrayWheelAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private List<T> mList = new ArrayList<T>();

    public ArrayWheelAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the entries shown; null shows none.
     */
    public void setData(List<T> list) {
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setText(String.valueOf(mList.get(position)));
        return tv;
    }
}
