/*
 * Shows either the user's favorites or their browsing history as two lists: merchants on top and
 * posts below. The "flag" extra picks which one. getData fills the shared lists MList and IList
 * from the server when a session id exists, and otherwise from PublicStaticData. Both adapters
 * render straight from those lists. The right title-bar icon toggles isDelete, which reveals a
 * checkbox on each row and the bottom delete bar. Ticking rows sets each item's choose flag and
 * copies it into MList1 or IList1. deleteList sends the ids of the marked items and, on a zero
 * status, drops them from the shown lists.
 */
package com.jalvemex.zhhy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvemex.zhhy.model.GetCodeBean2;
import com.jalvemex.zhhy.model.MerchantBean;
import com.jalvemex.zhhy.Bean.SdInfoBean;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.http.HttpURL;
import com.jalvemex.zhhy.utils.GetHttp;
import com.jalvemex.zhhy.view.ListViewForScrollView;
import com.jalvemex.zhhy.utils.MyDateUtils;
import com.jalvemex.zhhy.utils.PublicStaticData;
import com.jalvemex.zhhy.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds on BaseActivity for the content layout (setView), the title-bar views (getMyTitle,
 * getSearchLay, getmIvRight) and the show message helper.
 */
public class MyCollectActivity extends BaseActivity implements View.OnClickListener {
    private ListViewForScrollView lv_mycollect_history_layout_top;
    private ListViewForScrollView lv_mycollect_history_layout_bottom;
    private MyGQDAdapter mgqdAdapter;
    /**
     * MList and IList back the two adapters. MList1 and IList1 hold the marked items that
     * deleteList sends and, once the server has deleted them, removes and clears.
     */
    private List<MerchantBean> MList = new ArrayList<>();//商家数据
    private List<MerchantBean> MList1 = new ArrayList<>();//商家数据

    private List<SdInfoBean> IList = new ArrayList<>();//供求数据
    private List<SdInfoBean> IList1 = new ArrayList<>();//供求数据

    /**
     * "1" for favorites and "2" for history; it is sent as the type query parameter. When flag is
     * neither 0 nor 1 it stays empty, and the offline branch of getData then falls through to the
     * history lists.
     */
    private String type = "";
    // 删除
    private boolean isDelete = false;
    /**
     * Bottom bar with choose-all and delete; it is visible only while isDelete is true.
     */
    private LinearLayout mDeleteLay;
    private TextView tv_mycollect_his_det_chooseall;
    private TextView tv_mycollect_his_det_delete;
    /**
     * 0 means the next choose-all tap marks every item, 1 means it unmarks them. It flips only
     * inside the choose-all loops, so with both lists empty it keeps its value.
     */
    private int all = 0;
    /**
     * Shown when the server returns a merchant array and hidden when that array is null; the
     * offline path leaves its visibility as it is.
     */
    private View v_mycollect;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.mycollect_history_layout);

        getSearchLay().setVisibility(View.VISIBLE);
        getmIvRight().setBackgroundResource(R.mipmap.message_delete);
        getmIvRight().setOnClickListener(this);

        initView();

        getData();
    }
    private void getData() {
        // A missing extra reads as -1, which sets neither type nor the title text.
        int flag = getIntent().getIntExtra("flag", -1);
        if (flag == 0){
            type = "1";
            getMyTitle().setText("我的收藏");
        }else if (flag ==1){
            type = "2";
            getMyTitle().setText("历史浏览记录");
        }

        // An empty id means there is no session. Data then comes from the in-memory lists in
        // PublicStaticData and no request is made: mList1/GList1 for favorites, mList/GList for
        // history.
        if (PublicStaticData.id.equals("")){
            MList.clear();
            IList.clear();
            if (type.equals("1")){
                MList.addAll(PublicStaticData.mList1);
                IList.addAll(PublicStaticData.GList1);
            }else{
                MList.addAll(PublicStaticData.mList);
                IList.addAll(PublicStaticData.GList);
            }
            mcAdapter.notifyDataSetChanged();
            mgqdAdapter.notifyDataSetChanged();
        }else{
            // The progress dialog is dismissed in both callbacks, so it never stays up after a
            // reply; a failed request shows no message.
            SystemUtils.showPD(this);
            GetHttp.getHttp().send(HttpRequest.HttpMethod.GET, HttpURL.GetForH + "?sessionId=" + PublicStaticData.id + "&type=" + type, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    SystemUtils.dismissPD();
                    try {
                        String result = responseInfo.result;

                        GetCodeBean2 zh = JSONObject.parseObject(result, GetCodeBean2.class);

                        // Status 0 is success, and only then are the lists cleared and refilled.
                        // Any other status keeps what was already shown and displays the server's
                        // desc text.
                        if (zh.getMsg().getStatus() == 0) {
                            MList.clear();
                            IList.clear();
                            // A null merchant array leaves MList empty and hides v_mycollect; a
                            // null sdInfo array just leaves IList empty.
                            if (zh.getData().getMerchant() != null) {
                                v_mycollect.setVisibility(View.VISIBLE);
                                MList.addAll(zh.getData().getMerchant());
                            }else{
                                v_mycollect.setVisibility(View.GONE);
                            }
                            if (zh.getData().getSdInfo() != null) {
                                IList.addAll(zh.getData().getSdInfo());
                            }
                            mcAdapter.notifyDataSetChanged();
                            mgqdAdapter.notifyDataSetChanged();
                        } else {
                            show(zh.getMsg().getDesc());
                        }
                    } catch (Exception e) {
                        show(e.toString());
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    SystemUtils.dismissPD();
                }
            });
        }
    }
    /**
     * Choose-all icon. Choose-all and the row checkboxes switch it between gqxx_get (every item
     * marked) and gqxx_no.
     */
    private ImageView iv_mycollect_his_det_all;
    /**
     * The adapters hold no data of their own: getCount and getView read MList and IList on every
     * call. Any change to those lists therefore appears after notifyDataSetChanged.
     */
    private void initView(){
        v_mycollect = findViewById(R.id.v_mycollect);
        mDeleteLay = (LinearLayout) findViewById(R.id.my_mycollect_his_det_lay);

        iv_mycollect_his_det_all = (ImageView) findViewById(R.id.iv_mycollect_his_det_all);
        iv_mycollect_his_det_all.setOnClickListener(this);

        tv_mycollect_his_det_chooseall = (TextView) findViewById(R.id.tv_mycollect_his_det_chooseall);
        tv_mycollect_his_det_chooseall.setOnClickListener(this);
        tv_mycollect_his_det_delete = (TextView) findViewById(R.id.tv_mycollect_his_det_delete);
        tv_mycollect_his_det_delete.setOnClickListener(this);

        lv_mycollect_history_layout_top = (ListViewForScrollView) findViewById(R.id.lv_mycollect_history_layout_top);
        lv_mycollect_history_layout_bottom = (ListViewForScrollView) findViewById(R.id.lv_mycollect_history_layout_bottom);

        mcAdapter = new MyMCollectAdapter();
        lv_mycollect_history_layout_top.setAdapter(mcAdapter);

        // Position i indexes MList directly. The merchant id, its coordinates and the whole
        // MerchantBean are passed to the details screen. A row tap opens details whether or not
        // delete mode is on.
        lv_mycollect_history_layout_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(MyCollectActivity.this,MerchantDetailsActivity.class);
                intent.putExtra("msgId", MList.get(i).getId());
                intent.putExtra("lat", MList.get(i).getAddress_lat());
                intent.putExtra("lng", MList.get(i).getAddress_lng());
                intent.putExtra("MerchantBean", MList.get(i));
                startActivity(intent);
            }
        });


        mgqdAdapter = new MyGQDAdapter();
        lv_mycollect_history_layout_bottom.setAdapter(mgqdAdapter);

        // Only the post id at position i is passed to the details screen.
        lv_mycollect_history_layout_bottom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(MyCollectActivity.this,SupplyMsgDetailsActivtiy.class);
                intent.putExtra("msgId",IList.get(i).getId());
                startActivity(intent);
            }
        });
    }
    /**
     * Created on the main thread, so its messages redraw both lists there. Choose-all posts one
     * empty message per non-empty list, so the redraw runs after the loop has finished rather than
     * inside it.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mgqdAdapter.notifyDataSetChanged();
            mcAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.base_iv_right:
                // With both lists empty, delete mode cannot be entered.
                if (IList.size()+MList.size() ==0){
                    return;
                }

                // Toggling changes only the mode and the visibility. Existing marks in MList1 and
                // IList1 and the choose flags are kept when delete mode is left.
                if(isDelete){
                    isDelete = false;
                    getmIvRight().setBackgroundResource(R.mipmap.message_delete);
                    mDeleteLay.setVisibility(View.GONE);
                }else{
                    isDelete = true;
                    getmIvRight().setBackgroundResource(R.mipmap.delete_finsh);
                    mDeleteLay.setVisibility(View.VISIBLE);
                }
                mgqdAdapter.notifyDataSetChanged();
                mcAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_mycollect_his_det_chooseall:
                // Both selection lists are rebuilt from scratch, so choose-all never adds
                // duplicates; in the unmark branch they simply stay empty. Example: with 2 posts,
                // 3 merchants and all == 0, all five get choose=true, IList1 holds 2 items, MList1
                // holds 3, all becomes 1, and the handler receives two messages.
                IList1.clear();
                MList1.clear();
                if (all ==0){
                    for (int i = 0; i < IList.size(); i++) {
                        IList.get(i).setChoose(true);
                        IList1.add(IList.get(i));
                        // The last-index check updates all, the icon and the refresh once per
                        // non-empty list. If IList is empty, the MList loop still does all three.
                        if (i == IList.size()-1){
                            all = 1;
                            iv_mycollect_his_det_all.setBackgroundResource(R.mipmap.gqxx_get);
                            handler.sendEmptyMessage(0);
                        }
                    }
                    for (int i = 0; i < MList.size(); i++) {
                        MList.get(i).setChoose(true);
                        MList1.add(MList.get(i));
                        if(i == MList.size()-1){
                            all = 1;
                            iv_mycollect_his_det_all.setBackgroundResource(R.mipmap.gqxx_get);
                            handler.sendEmptyMessage(0);
                        }
                    }
                }else{
                    for (int i = 0; i < IList.size(); i++) {
                        IList.get(i).setChoose(false);
                        if (i == IList.size()-1){
                            all = 0;
                            iv_mycollect_his_det_all.setBackgroundResource(R.mipmap.gqxx_no);
                            handler.sendEmptyMessage(0);
                        }
                    }
                    for (int i = 0; i < MList.size(); i++) {
                        MList.get(i).setChoose(false);
                        if(i == MList.size()-1){
                            all = 0;
                            iv_mycollect_his_det_all.setBackgroundResource(R.mipmap.gqxx_no);
                            handler.sendEmptyMessage(0);
                        }
                    }
                }
                break;
            case R.id.tv_mycollect_his_det_delete:

                // Delete does nothing until at least one item is marked.
                if (IList1.size() + MList1.size() == 0 ){
                    return;
                }
                deleteList();
                break;
        }
    }
    private MyMCollectAdapter mcAdapter;

    /**
     * Renders one row per IList item; the item id is simply the position.
     */
    class MyGQDAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return IList.size();
        }

        @Override
        public Object getItem(int i) {
            return IList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            if(view == null){
                holder=new ViewHolder();
                view=getLayoutInflater().inflate(R.layout.my_supply_demand_item,null);
                holder.mTitle=(TextView) view.findViewById(R.id.my_supply_demand_item_title);
                holder.mIv=(ImageView) view.findViewById(R.id.my_supply_demand_item_iv);
                holder.mType=(TextView) view.findViewById(R.id.my_supply_demand_item_type);
                holder.mText=(TextView) view.findViewById(R.id.my_supply_demand_item_text);
                holder.iv_my_supply_demand_item_gxa = (ImageView) view.findViewById(R.id.iv_my_supply_demand_item_gxa);
                holder.mTime = (TextView) view.findViewById(R.id.my_supply_demand_item_time);
                view.setTag(holder);
            }else{
                holder=(ViewHolder) view.getTag();
            }

            // Type "1", "2" and "3" each pick their own icon. Any other value sets none, so a
            // recycled row keeps the icon of the item it showed before.
            if (IList.get(i).getType().equals("1")){
                holder.mIv.setBackgroundResource(R.mipmap.message_gong);
            } else if (IList.get(i).getType().equals("2")){
                holder.mIv.setBackgroundResource(R.mipmap.message_qiu);
            } else if (IList.get(i).getType().equals("3")){
                holder.mIv.setBackgroundResource(R.mipmap.message_dai);
            }
            holder.mTitle.setText(IList.get(i).getTitle());
            holder.mType.setText(IList.get(i).getCname());
            holder.mText.setText(IList.get(i).getContent());

            // created_at is divided by 1000 before formatting. For example, 1500000000123 is
            // passed on as "1500000000" and printed as a yyyy-MM-dd date inside square brackets.
            long d =IList.get(i).getCreated_at()/1000L;
            String date = MyDateUtils.timeStampToData(String.valueOf(d), "yyyy-MM-dd");

            holder.mTime.setText("["+date+"]");

            // A new listener is attached on every bind, so a recycled row always acts on the item
            // at its current position.
            holder.iv_my_supply_demand_item_gxa.setOnClickListener(new MyDeleteClick(i, holder.iv_my_supply_demand_item_gxa));

            // Visibility and the checked image are set on every bind because views are recycled.
            // They follow isDelete and the item's own choose flag, not the row's previous state.
            if (isDelete){
                holder.iv_my_supply_demand_item_gxa.setVisibility(View.VISIBLE);
            }else{
                holder.iv_my_supply_demand_item_gxa.setVisibility(View.GONE);
            }

            if (IList.get(i).getChoose()){
                holder.iv_my_supply_demand_item_gxa.setBackgroundResource(R.mipmap.gqxx_get);
            }else{
                holder.iv_my_supply_demand_item_gxa.setBackgroundResource(R.mipmap.gqxx_no);
            }
            return view;
        }

        class ViewHolder{
            TextView mTitle;
            TextView mType;
            ImageView mIv;
            TextView mText;
            TextView mTime;
            ImageView iv_my_supply_demand_item_gxa;
        }
        /**
         * Toggles the mark on one post. It swaps the row image directly without refreshing the
         * list and keeps IList1 in step with the choose flag. The choose-all icon turns on only
         * when the marked count equals the total. Example: with 1 post and 2 merchants, both
         * merchants already marked, marking the post gives 3 == 3, so choose-all shows as marked.
         */
        class MyDeleteClick implements View.OnClickListener{
            int position;
            ImageView iv_my_supply_demand_item_gx;
            public MyDeleteClick(int i,ImageView iv_my_supply_demand_item_gx) {
                this.position = i;
                this.iv_my_supply_demand_item_gx = iv_my_supply_demand_item_gx;
            }

            @Override
            public void onClick(View view) {
                // The choose flag, not IList1, decides the direction, so a second tap on the same
                // row always undoes the first.
                if(!IList.get(position).getChoose()){
                    iv_my_supply_demand_item_gx.setBackgroundResource(R.mipmap.gqxx_get);
                    IList1.add(IList.get(position));
                    if (IList1.size() + MList1.size() == IList.size() + MList.size()){
                        iv_mycollect_his_det_all.setBackgroundResource(R.mipmap.gqxx_get);
                    }
                    IList.get(position).setChoose(true);
                } else {
                    iv_my_supply_demand_item_gx.setBackgroundResource(R.mipmap.gqxx_no);
                    // List.remove(Object) drops the first element equal to this item. Unmarking
                    // any row always shows choose-all as off.
                    IList1.remove(IList.get(position));
                    iv_mycollect_his_det_all.setBackgroundResource(R.mipmap.gqxx_no);
                    IList.get(position).setChoose(false);
                }
                Log.e("size",""+IList.size());
            }

        }
    }
    /**
     * Renders one row per MList item: rating, image loaded through GetHttp.bitmapUtils, name and
     * address, plus call and navigation buttons bound to the row's position.
     */
    class MyMCollectAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return MList.size();
        }

        @Override
        public Object getItem(int i) {
            return MList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            if(view==null){
                holder=new ViewHolder();
                view= getLayoutInflater().inflate(R.layout.activity_service_details_listitem_layout,null);
                holder.ll_listitem_call=(LinearLayout)view.findViewById(R.id.ll_listitem_call);
                holder.ll_act_serv_de_item_daohang=(LinearLayout)view.findViewById(R.id.ll_act_serv_de_item_daohang);
                holder.tv_act_serv_details_title=(TextView) view.findViewById(R.id.tv_act_serv_details_title);
                holder.tv_act_serv_details_address=(TextView)view.findViewById(R.id.tv_act_serv_details_address);
                holder.iv_act_serv_details_img=(ImageView)(view.findViewById(R.id.iv_act_serv_details_img));
                holder.iv_act_serv_details_listitem_gxa = (ImageView) view.findViewById(R.id.iv_act_serv_details_listitem_gxa);
                holder.ratingbar = (RatingBar) view.findViewById(R.id.ratingbar);
                view.setTag(holder);
            }else{
                holder=(ViewHolder) view.getTag();
            }
            holder.ratingbar.setRating(MList.get(i).getStar());

            GetHttp.bitmapUtils(MyCollectActivity.this).display(holder.iv_act_serv_details_img,MList.get(i).getImg_url());
            holder.tv_act_serv_details_title.setText(MList.get(i).getName());
            holder.tv_act_serv_details_address.setText(MList.get(i).getAddress());
            // Call and navigation listeners are recreated on each bind, so they capture the
            // current position, as the checkbox listener does.
            holder.ll_listitem_call.setOnClickListener(new MyCallClick(i));
            holder.ll_act_serv_de_item_daohang.setOnClickListener(new DaoHangClick(i));

            // Set on every bind so that recycled rows follow the current isDelete and the item's
            // choose flag.
            if(isDelete){
                holder.iv_act_serv_details_listitem_gxa.setVisibility(View.VISIBLE);
            }else{
                holder.iv_act_serv_details_listitem_gxa.setVisibility(View.GONE);
            }

            if(MList.get(i).getChoose()){
                holder.iv_act_serv_details_listitem_gxa.setBackgroundResource(R.mipmap.gqxx_get);
            }else{
                holder.iv_act_serv_details_listitem_gxa.setBackgroundResource(R.mipmap.gqxx_no);
            }

            holder.iv_act_serv_details_listitem_gxa.setOnClickListener(new MyDeleteClick(i, holder.iv_act_serv_details_listitem_gxa));

            return view;
        }

        class ViewHolder{
            RatingBar ratingbar;
            LinearLayout ll_listitem_call;
            LinearLayout ll_act_serv_de_item_daohang;
            TextView tv_act_serv_details_address;
            TextView tv_act_serv_details_title;
            ImageView iv_act_serv_details_img;
            ImageView iv_act_serv_details_listitem_gxa;
        }
        /**
         * Builds a dialog from tel_dialog showing the merchant's phone number. The call button
         * opens the dialer with that number through ACTION_DIAL, so no call is placed without the
         * user; the cancel button closes the dialog.
         */
        class MyCallClick implements View.OnClickListener{
            private int i;
            public MyCallClick(int i) {
                this.i= i;
            }
            @Override
            public void onClick(View view) {
                    final AlertDialog builder = new AlertDialog.Builder(MyCollectActivity.this).create();

                    View v = getLayoutInflater().inflate(R.layout.tel_dialog,null);
                    TextView hujiao = (TextView) v.findViewById(R.id.tv_tel_dialog_hujiao);
                    TextView quxiao = (TextView) v.findViewById(R.id.tv_tel_dialog_quxiao);
                    TextView tv_tel_dialog_tel = (TextView) v.findViewById(R.id.tv_tel_dialog_tel);

                    // Only the first of several "/"-separated numbers is shown and dialled
                    String ph;
                    if(MList.get(i).getPhone().contains("/")){
                        // For example, "123/456" shows and dials "123". A value starting with "/"
                        // would give an empty first piece.
                        ph = MList.get(i).getPhone().split("/")[0];
                    }else{
                        ph = MList.get(i).getPhone();
                    }
                    tv_tel_dialog_tel.setText(ph);

                    hujiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog stays open after the dialer starts; only the cancel
                            // button dismisses it.
                            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ph));
                            startActivity(dialIntent);
                        }
                    });
                    quxiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builder.dismiss();
                        }
                    });
                    builder.setView(v);
                    builder.show();
            }
        }
        /**
         * Opens DaoHangActivity with only the merchant's lat and lng, taken from MList at the
         * captured position.
         */
        class DaoHangClick implements View.OnClickListener {
            int i;
            public DaoHangClick(int i){
                this.i = i;
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCollectActivity.this,DaoHangActivity.class);
                intent.putExtra("lat", MList.get(i).getAddress_lat());
                intent.putExtra("lng", MList.get(i).getAddress_lng());
                startActivity(intent);
            }
        }
        /**
         * The same toggle as the post version, but on MList and MList1. The completeness check
         * still counts posts and merchants together, so choose-all lights up only when both lists
         * are fully marked.
         */
        class MyDeleteClick implements View.OnClickListener{
            int position;
            ImageView iv_my_supply_demand_item_gx;
            public MyDeleteClick(int i,ImageView iv_my_supply_demand_item_gx) {
                this.position = i;
                this.iv_my_supply_demand_item_gx = iv_my_supply_demand_item_gx;
            }

            @Override
            public void onClick(View view) {
                if(!MList.get(position).getChoose()){
                    iv_my_supply_demand_item_gx.setBackgroundResource(R.mipmap.gqxx_get);
                    MList1.add(MList.get(position));
                    if (IList1.size() + MList1.size() == IList.size() + MList.size()){
                        iv_mycollect_his_det_all.setBackgroundResource(R.mipmap.gqxx_get);
                    }
                    MList.get(position).setChoose(true);
                } else {
                    iv_my_supply_demand_item_gx.setBackgroundResource(R.mipmap.gqxx_no);
                    MList1.remove(MList.get(position));
                    iv_mycollect_his_det_all.setBackgroundResource(R.mipmap.gqxx_no);
                    MList.get(position).setChoose(false);
                }
            }
        }


    }


    /**
     * Joins the marked ids with commas and no trailing comma: ids 4 and 9 give "4,9", and an empty
     * selection list gives "". Both strings go into one request, so marked merchants and posts are
     * deleted together.
     */
    private void deleteList() {
        String mId = "";
        for (int i = 0; i < MList1.size(); i++) {
            if (i == MList1.size() - 1) {
                mId += MList1.get(i).getId() ;
            } else {
                mId += MList1.get(i).getId() + ",";
            }

        }
        String sId = "";
        for (int i = 0; i < IList1.size(); i++) {
            if (i == IList1.size() - 1) {
                sId += IList1.get(i).getId();
            } else {
                sId += IList1.get(i).getId() + ",";
            }
        }
        String url = "";
        // Flag 0 selects DelFavorite and flag 1 selects DelHistory, with the same query
        // parameters. Any other flag leaves url empty.
        int flag = getIntent().getIntExtra("flag", -1);
        if (flag == 0){
            type = "1";
            url=HttpURL.DelFavorite ;
            url+="?sessionId="+PublicStaticData.id +"&mId="+mId+"&sId="+sId;
        }else if (flag ==1){
            type = "2";
            url=HttpURL.DelHistory ;
            url+="?sessionId="+PublicStaticData.id +"&mId="+mId+"&sId="+sId;
        }

        // Unlike getData, no progress dialog is shown here. On failure the message string from the
        // HTTP library is displayed.
        GetHttp.getHttp().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result=responseInfo.result;

                    GetCodeBean2 zh = JSONObject.parseObject(result,GetCodeBean2.class);

                    // Only on status 0 are the marked items removed locally and delete mode left.
                    // removeAll matches by equals, and the selection lists are cleared afterwards
                    // so they cannot point at rows that are gone.
                    if(zh.getMsg().getStatus()==0){
                        IList.removeAll(IList1);
                        MList.removeAll(MList1);
                        IList1.clear();
                        MList1.clear();
                        mgqdAdapter.notifyDataSetChanged();
                        mcAdapter.notifyDataSetChanged();
                        mDeleteLay.setVisibility(View.GONE);
                        isDelete = false;
                        getmIvRight().setBackgroundResource(R.mipmap.message_delete);
                    }
                    // The server's desc is shown whether or not the deletion succeeded.
                    show(zh.getMsg().getDesc());
                } catch (Exception e) {
                    show(e.toString());
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                show(s);
            }
        });

    }
}
