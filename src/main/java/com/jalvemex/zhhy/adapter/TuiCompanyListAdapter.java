/*
 * Each merchant bean becomes a row with an image loaded from img_url, the name, and the address
 * and phone, each after a fixed label. The four views of a row are cached in a ViewHolder tag when
 * the row is inflated. Every bind rewrites all four, so recycled rows show only their current
 * merchant.
 */
package com.jalvemex.zhhy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.model.MerchantBean;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import java.util.List;

/**
 * The recommended companies of one category: picture, name, address and phone of each merchant.
 * The list is kept by reference, so the caller changes it in place and calls notifyDataSetChanged.
 */
public class TuiCompanyListAdapter extends BaseAdapter {
    private Context context;
    private List<MerchantBean> list;
    /**
     * A single center-crop option set is shared by all image binds of this adapter.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .build();

    public TuiCompanyListAdapter(Context context, List<MerchantBean> list) {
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
        // Every row reports id 0, so a click handler has to read the merchant at its position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_tui_company_list, null);
            holder.mIv = (ImageView) convertView.findViewById(R.id.item_tui_company_list_iv);
            holder.mName = (TextView) convertView.findViewById(R.id.item_tui_company_list_name_tv);
            holder.mAddress = (TextView) convertView.findViewById(R.id.item_tui_company_list_address_tv);
            holder.mPhone = (TextView) convertView.findViewById(R.id.item_tui_company_list_phone_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The merchant is fetched once and then read for the image, name, address and phone.
        MerchantBean bean = list.get(position);
        x.image().bind(holder.mIv, bean.getImg_url(), imageOptions);
        holder.mName.setText(bean.getName());
        // The labels are joined by string concatenation, so a null address or phone shows as the
        // label followed by the text null.
        holder.mAddress.setText("地址：" + bean.getAddress());
        holder.mPhone.setText("电话：" + bean.getPhone());
        return convertView;
    }

    class ViewHolder {
        ImageView mIv;
        TextView mName;
        TextView mAddress;
        TextView mPhone;
    }
}
