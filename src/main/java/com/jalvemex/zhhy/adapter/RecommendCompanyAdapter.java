/*
 * Feeds a horizontal RecyclerView of category cards. Each card has a top image and three bottom
 * images with labels, filled from a list of TuiCompanyNativeBean that holds local drawable
 * resource ids. Tapping any of the four images opens TuiCompanyListActivity with that image's
 * category name and code as the NAME and TYPECODE extras, the two keys that activity reads at
 * start-up. Click listeners are rebuilt on every bind, so each one carries the position it was
 * bound for.
 */
package com.jalvemex.zhhy.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.activity.TuiCompanyListActivity;
import com.jalvemex.zhhy.model.TuiCompanyNativeBean;
import com.jalvemex.zhhy.utils.PublicStaticData;

import java.util.List;

/**
 *  推荐企业模块 横向滑动的adapter
 */
public class RecommendCompanyAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<TuiCompanyNativeBean> list;
    public RecommendCompanyAdapter(Context context, List<TuiCompanyNativeBean> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recommend_company_adapter_item_layout, parent, false);
        //设置item 的宽度
        ViewGroup.LayoutParams linearParams = view.getLayoutParams();
        // Divides before multiplying, so the width is rounded down. For example, 1080/3*2 is 720,
        // and 1000/3*2 is 333*2, which is 666. A window width of 0 gives zero-width items.
        linearParams.width = PublicStaticData.mWindowWidth/3*2;
        view.setLayoutParams(linearParams);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.mTv1.setText(list.get(position).getNameOne());
        viewHolder.mTv2.setText(list.get(position).getNameTwo());
        viewHolder.mTv3.setText(list.get(position).getNameThree());

        // These values are used as drawable resource ids, so each must name an existing drawable.
        viewHolder.mIv.setImageResource(list.get(position).getTopImageId());
        viewHolder.mBottomIv1.setImageResource(list.get(position).getImgOne());
        viewHolder.mBottomIv2.setImageResource(list.get(position).getImgTwo());
        viewHolder.mBottomIv3.setImageResource(list.get(position).getImgThree());

        //设置点击事件
        viewHolder.mIv.setOnClickListener(new MyClick(position, 0));
        viewHolder.mBottomIv1.setOnClickListener(new MyClick(position, 1));
        viewHolder.mBottomIv2.setOnClickListener(new MyClick(position, 2));
        viewHolder.mBottomIv3.setOnClickListener(new MyClick(position, 3));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**顶部图片*/
        ImageView mIv;
        /**底部图片*/
        ImageView mBottomIv1;
        ImageView mBottomIv2;
        ImageView mBottomIv3;
        /**底部文字*/
        TextView mTv1;
        TextView mTv2;
        TextView mTv3;

        public ViewHolder(View v) {
            super(v);
            mIv = (ImageView) v.findViewById(R.id.recommend_company_item_top_iv);

            mBottomIv1 = (ImageView) v.findViewById(R.id.recommend_company_item_bottom_iv1);
            mBottomIv2 = (ImageView) v.findViewById(R.id.recommend_company_item_bottom_iv2);
            mBottomIv3 = (ImageView) v.findViewById(R.id.recommend_company_item_bottom_iv3);

            mTv1 = (TextView) v.findViewById(R.id.recommend_company_item_bottom_tv1);
            mTv2 = (TextView) v.findViewById(R.id.recommend_company_item_bottom_tv2);
            mTv3 = (TextView) v.findViewById(R.id.recommend_company_item_bottom_tv3);

        }
    }

    /**
     * 设置点击事件
     */
    class MyClick implements View.OnClickListener{
        /**
         * Captured at bind time. It indexes list when the click happens, so the list must not
         * shrink or reorder between bind and click.
         */
        private int position;//当前位置
        private int type; //所点击的类型

        public MyClick(int position, int type){
            this.position = position;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, TuiCompanyListActivity.class);
            // The top image uses nameTop and topId, which no label on the card shows. A type
            // outside 0 to 3 would start the activity with no extras, but this adapter only
            // creates types 0 to 3.
            if(type == 0){
                intent.putExtra("NAME", list.get(position).getNameTop());
                intent.putExtra("TYPECODE", list.get(position).getTopId());
            }else if(type == 1){
                intent.putExtra("NAME", list.get(position).getNameOne());
                intent.putExtra("TYPECODE", list.get(position).getOneId());
            }else if(type == 2){
                intent.putExtra("NAME", list.get(position).getNameTwo());
                intent.putExtra("TYPECODE", list.get(position).getTwoId());
            }else if(type == 3){
                intent.putExtra("NAME", list.get(position).getNameThree());
                intent.putExtra("TYPECODE", list.get(position).getThreeId());
            }
            context.startActivity(intent);
        }
    }
}
