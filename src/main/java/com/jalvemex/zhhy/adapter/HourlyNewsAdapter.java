/*
 * News beans are bound to rows. The thumbnail URL is handed to xUtils with a shared center-crop
 * option, and the title, the date formatted from a timestamp and the read count are written as
 * text. Each row's views are looked up once and kept in a ViewHolder tag. Every field is rewritten
 * on each bind, so a recycled row keeps nothing from its previous item.
 */
package com.jalvemex.zhhy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.model.GetNewsBean;
import com.jalvemex.zhhy.utils.MyDateUtils;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.util.List;

/**
 * News rows: picture, title, date and read count. The list is kept by reference, so the caller
 * changes it in place and calls notifyDataSetChanged. The elements are model.GetNewsBean.DataBean
 * (news tabs) or its subclass Bean.GetNewsBean.ResultBean.DataBean (HourlyNewsActivity).
 */
public class HourlyNewsAdapter extends BaseAdapter {
    private Context context;
    /**
     * The wildcard lets one adapter take a list of DataBean or of any subclass. Elements are only
     * read through this reference, never added.
     */
    private List<? extends GetNewsBean.DataBean> list;
    /**
     * One options object is reused for every image bind, so each thumbnail is center-cropped to
     * fill its view.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .build();

    public HourlyNewsAdapter(Context context, List<? extends GetNewsBean.DataBean> list) {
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
            convertView = View.inflate(context, R.layout.item_hourly_news, null);
            holder.mIv = (ImageView) convertView.findViewById(R.id.item_hourly_news_iv);
            holder.mTitle = (TextView) convertView.findViewById(R.id.item_hourly_news_title_tv);
            holder.mTime = (TextView) convertView.findViewById(R.id.item_hourly_news_time_tv);
            holder.mScan = (TextView) convertView.findViewById(R.id.item_hourly_news_scan_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The bean is fetched once and then read for all four fields of the row.
        GetNewsBean.DataBean bean = list.get(position);
        // The thumbnail's URL is loaded into the row's image view through xUtils, using the shared
        // crop options.
        x.image().bind(holder.mIv, bean.getThumb(), imageOptions);
        holder.mTitle.setText(bean.getTitle());
        // time is a unix timestamp in seconds.
        holder.mTime.setText(MyDateUtils.timeStampToData(bean.getTime(), "yyyy-MM-dd"));
        // The read count is passed as the format argument of the adapter_scan_count string
        // resource, which decides where the number appears in the text.
        holder.mScan.setText(context.getString(R.string.adapter_scan_count, bean.getScan_count()));
        return convertView;
    }

    class ViewHolder {
        ImageView mIv;
        TextView mTitle;
        TextView mTime;
        TextView mScan;
    }
}
