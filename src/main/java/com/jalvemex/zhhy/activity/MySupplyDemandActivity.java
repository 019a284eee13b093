/*
 * Lists the signed-in user's supply and demand posts in a pull-to-refresh list, 20 posts per page,
 * and lets the user choose posts and delete them. getData fetches a page and either replaces list
 * (page 1) or appends to it. The adapter draws rows from list and shows a checkbox on each row
 * while isDelete is on. Selection is kept in three places that must agree: each SdInfoBean's
 * choose flag, the IList of chosen beans, and all with its icon for the choose-all state.
 * deleteList sends the chosen ids to the server and, on success, removes those beans from list and
 * resets edit mode and selection.
 */
package com.jalvemex.zhhy.activity;

import android.content.Intent;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvemex.zhhy.model.GetCodeBean2;
import com.jalvemex.zhhy.Bean.SdInfoBean;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.http.HttpURL;
import com.jalvemex.zhhy.utils.GetHttp;
import com.jalvemex.zhhy.utils.MyDateUtils;
import com.jalvemex.zhhy.utils.PublicStaticData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//我的供需信息
public class MySupplyDemandActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView mLv;
    private MyGQAdapter adapter;
    /**
     * Rows shown by the adapter, in server order. Page 1 replaces them and later pages append. The
     * row listeners and deletion index into this list by adapter position.
     */
    private List<SdInfoBean> list = new ArrayList<>();
    /**
     * Last page requested. Pull-down resets it to 1 and pull-up advances it before the request is
     * sent; a pull-up that fails or is refused steps it back.
     */
    private int page = 1;
    private int click = 0;
    private boolean isDelete = false;//判断是否处于编辑状态
    /**
     * 0 means the choose-all control is off and 1 means it is on. It follows the choose-all click
     * and the row checkboxes, and goes off with a new first page or a delete.
     */
    private int all = 0;
    /**
     * Each message, whatever its what, only refreshes the adapter. The choose-all listener posts
     * through it after flipping every row.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            adapter.notifyDataSetChanged();
        }
    };
    /**
     * The beans currently chosen for deletion, held as the same objects found in list, so
     * deleteList can build the id string from them and remove them with removeAll.
     */
    private List<SdInfoBean> IList = new ArrayList<>();
    private LinearLayout mDeleteLay;
    private ImageView iv_act_mysup_demand_all;
    private TextView tv_act_mysup_demand_chooseall;
    private TextView tv_act_mysup_demand_delete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_my_supply_demand);
        getMyTitle().setText(R.string.my_supply_demand_title);
        getSearchLay().setVisibility(View.VISIBLE);
        getmIvRight().setBackgroundResource(R.mipmap.message_delete);
        getmIvRight().setOnClickListener(this);
        initView();

        // The first page is requested only after initView, because the callbacks use mLv, adapter
        // and the choose-all icon.
        getData(1);
    }

    /**
     * Requests one page of 20 posts for the session in PublicStaticData.id. The parameter page
     * shadows the field: the callbacks test the parameter and write the field only to undo an
     * advance.
     */
    private void getData(final int page){
        String url = HttpURL.MySdInfo+"?sessionId="
                +PublicStaticData.id+"&page="+page+"&limit=20";
        GetHttp.getHttp().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The refresh spinner is stopped first so it ends even if parsing then throws.
                mLv.onRefreshComplete();
                try {
                    String result = responseInfo.result;
                    GetCodeBean2 zh = JSONObject.parseObject(result, GetCodeBean2.class);
                    // Status 0 means success. Any other status shows the server's desc text.
                    if(zh.getMsg().getStatus()==0){
                        if(page==1){
                            list.clear();
                            // The new rows are new objects, none of them chosen.
                            IList.clear();
                            all = 0;
                            iv_act_mysup_demand_all.setBackgroundResource(R.mipmap.gqxx_no);
                        }
                        // On page 1 this refills the cleared list. On later pages it appends, so a
                        // pull-up to page 2 adds rows 21 to 40 after the first 20.
                        list.addAll(zh.getData().getSdInfo());
                        adapter.notifyDataSetChanged();
                    }else {
                        // Rolls the field back one page so the next pull-up asks for the same page
                        // again. For example, a refused request for page 4 leaves page at 3. Page
                        // 1 is never rolled back.
                        if(page>1){
                            MySupplyDemandActivity.this.page = page-1;
                        }
                        Toast.makeText(MySupplyDemandActivity.this,zh.getMsg().getDesc(),Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    Toast.makeText(MySupplyDemandActivity.this,""+e,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                mLv.onRefreshComplete();
                // Same rollback as for a refused page, so a failed pull-up can be retried.
                if(page>1){
                    MySupplyDemandActivity.this.page = page-1;
                }
                Toast.makeText(MySupplyDemandActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView(){
        iv_act_mysup_demand_all = (ImageView) findViewById(R.id.iv_act_mysup_demand_all);
        tv_act_mysup_demand_chooseall = (TextView) findViewById(R.id.tv_act_mysup_demand_chooseall);
        // Choose-all toggles on the all flag. IList is emptied first, then either refilled with
        // every row or left empty, so it never holds duplicates.
        tv_act_mysup_demand_chooseall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IList.clear();
                if(all==0){

                    for(int i=0;i<list.size();i++){
                        list.get(i).setChoose(true);
                        IList.add(list.get(i));
                        // The flag, the icon and the refresh are set inside the loop on the last
                        // index. With an empty list the loop never runs, so all and its icon stay
                        // as they were.
                        if(i==list.size()-1){
                            all = 1;
                            iv_act_mysup_demand_all.setBackgroundResource(R.mipmap.gqxx_get);
                            handler.sendEmptyMessage(0);
                        }
                    }
                }else {
                    for(int j=0;j<list.size();j++){
                        list.get(j).setChoose(false);
                        if(j==list.size()-1){
                            all = 0;
                            iv_act_mysup_demand_all.setBackgroundResource(R.mipmap.gqxx_no);
                            handler.sendEmptyMessage(0);
                        }
                    }
                }

            }
        });
        tv_act_mysup_demand_delete = (TextView) findViewById(R.id.tv_act_mysup_demand_delete);
        tv_act_mysup_demand_delete.setOnClickListener(this);
        mDeleteLay = (LinearLayout) findViewById(R.id.my_supply_demand_delete_lay);
        mLv = (PullToRefreshListView) findViewById(R.id.my_supply_demand_lv);
        adapter = new MyGQAdapter();
        mLv.setAdapter(adapter);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // One Intent is reused across clicks, and each click overwrites the same extras before
            // starting the detail screen.
            Intent intent = new Intent();
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // position is offset by one for the pull-to-refresh header
                intent.setClass(MySupplyDemandActivity.this,SupplyMsgDetailsActivtiy.class);
                intent.putExtra("msgId",list.get(i-1).getId());
                intent.putExtra("cName",list.get(i-1).getCname());
                // The whole bean is passed as a Serializable extra alongside its id and cname.
                intent.putExtra("SdInfoBean",(Serializable) list.get(i-1));
                startActivity(intent);
            }
        });
        mLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets paging before asking for page 1. The callback for page 1 also
                // clears the selection.
                MySupplyDemandActivity.this.page = 1;
                getData(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The field advances before the request, and getData steps it back if that page
                // fails or is refused.
                MySupplyDemandActivity.this.page++;
                getData(MySupplyDemandActivity.this.page);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.base_iv_right:
                // Edit mode cannot be toggled while there are no rows.
                if(list.size()==0){
                    return;
                }
                // Leaving edit mode only hides the checkboxes and the delete bar. Choose flags and
                // IList are kept, so entering edit mode again shows the same selection.
                if(isDelete){
                    isDelete = false;
                    getmIvRight().setBackgroundResource(R.mipmap.message_delete);
                    mDeleteLay.setVisibility(View.GONE);
                }else {
                    isDelete = true;
                    getmIvRight().setBackgroundResource(R.mipmap.delete_finsh);
                    mDeleteLay.setVisibility(View.VISIBLE);
                }
                // Every row shows or hides its checkbox to match isDelete.
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_act_mysup_demand_delete:
                // Nothing is sent when no row is chosen.
                if(IList.size()==0){
                    return;
                }
                deleteList();
                break;
        }
    }

    private void deleteList(){
        // Joins the chosen ids with commas and no trailing comma: ids 5, 9 and 12 give "5,9,12".
        String id = "";
        for(int i=0;i<IList.size();i++){
            if(i==IList.size()-1){
                id += IList.get(i).getId();
            }else {
                id += IList.get(i).getId()+",";
            }
        }

        // All chosen ids go in one GET request as the id query parameter.
        String url = HttpURL.DelSdInfo+"?sessionId="+PublicStaticData.id+"&id="+id;
        GetHttp.getHttp().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    GetCodeBean2 zh = JSONObject.parseObject(result, GetCodeBean2.class);
                    if(zh.getMsg().getStatus()==0){
                        // Rows are removed only after the server reports status 0. Edit mode is
                        // then left, the selection emptied and choose-all turned off.
                        list.removeAll(IList);
                        adapter.notifyDataSetChanged();
                        IList.clear();
                        all = 0;
                        iv_act_mysup_demand_all.setBackgroundResource(R.mipmap.gqxx_no);
                        isDelete = false;
                        getmIvRight().setBackgroundResource(R.mipmap.message_delete);
                        mDeleteLay.setVisibility(View.GONE);
                    }
                    // The server's desc is shown whether or not the delete succeeded. On a
                    // non-zero status, list and IList stay unchanged so the user can retry.
                    show(zh.getMsg().getDesc());
                }catch (Exception e){
                    show(e+"");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A transport failure only shows the message. Selection and edit mode are kept.
                show(msg);
            }
        });
    }

    /**
     * Adapter over list. Row positions map directly to list indices, and row views are recycled
     * through ViewHolder tags.
     */
    class MyGQAdapter extends BaseAdapter{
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            if(convertView==null){
                vh = new ViewHolder();
                // Views are inflated only when no recycled view is offered, and their children are
                // cached in the holder.
                convertView = getLayoutInflater().inflate(R.layout.my_supply_demand_item,null);
                vh.mTitle = (TextView) convertView.findViewById(R.id.my_supply_demand_item_title);
                vh.mIv = (ImageView) convertView.findViewById(R.id.my_supply_demand_item_iv);
                vh.iv_my_supply_demand_item_gx = (ImageView) convertView.findViewById(R.id.iv_my_supply_demand_item_gxa);
                vh.mType = (TextView) convertView.findViewById(R.id.my_supply_demand_item_type);
                vh.mText = (TextView) convertView.findViewById(R.id.my_supply_demand_item_text);
                vh.mTime = (TextView) convertView.findViewById(R.id.my_supply_demand_item_time);
                convertView.setTag(vh);
            }else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.mTitle.setText(list.get(position).getTitle());
            vh.mType.setText(list.get(position).getCname());
            vh.mText.setText(list.get(position).getContent());
            // created_at is divided by 1000 before formatting. For example, a value of
            // 1500000000000 is passed as "1500000000" together with a year-month-day pattern.
            String date = MyDateUtils.timeStampToData(list.get(position).getCreated_at()/1000L+"","yyyy-MM-dd");
            vh.mTime.setText("["+date+"]");
            // A new listener is attached on every bind so that it carries this row's position. It
            // replaces the listener left from the row the recycled view showed before.
            vh.iv_my_supply_demand_item_gx.setOnClickListener(new MyDeleteClick(position,vh.iv_my_supply_demand_item_gx));
            if(isDelete){
                vh.iv_my_supply_demand_item_gx.setVisibility(View.VISIBLE);
            }else {
                vh.iv_my_supply_demand_item_gx.setVisibility(View.GONE);
            }
            // The checkbox image is always reset from the bean's flag, because a recycled view
            // still shows the previous row's image.
            if(list.get(position).getChoose()){
                vh.iv_my_supply_demand_item_gx.setBackgroundResource(R.mipmap.gqxx_get);
            }else {
                vh.iv_my_supply_demand_item_gx.setBackgroundResource(R.mipmap.gqxx_no);
            }
            return convertView;
        }
        class ViewHolder{
            TextView mTitle,mType,mText,mTime;
            ImageView mIv,iv_my_supply_demand_item_gx;
        }
        /**
         * Toggles one row's selection and keeps the bean's choose flag, IList and the choose-all
         * state in step. It updates the image it was given directly instead of refreshing the
         * adapter.
         */
        class MyDeleteClick implements View.OnClickListener{
            int position;
            ImageView iv_my_supply_demand_item_gx;
            public MyDeleteClick(int position, ImageView iv_my_supply_demand_item_gx) {
                this.position = position;
                this.iv_my_supply_demand_item_gx = iv_my_supply_demand_item_gx;
            }
            @Override
            public void onClick(View view) {
                // The bean's current flag decides the direction, not the image shown.
                if(!list.get(position).getChoose()){
                    iv_my_supply_demand_item_gx.setBackgroundResource(R.mipmap.gqxx_get);
                    // With 3 rows of which 2 are already chosen, adding the third makes
                    // IList.size() equal list.size() at 3.
                    IList.add(list.get(position));
                    // Choose-all lights once every row is selected.
                    if(IList.size()==list.size()){
                        all = 1;
                        iv_act_mysup_demand_all.setBackgroundResource(R.mipmap.gqxx_get);
                    }
                    list.get(position).setChoose(true);
                }else {
                    iv_my_supply_demand_item_gx.setBackgroundResource(R.mipmap.gqxx_no);
                    // remove drops the first element in IList that equals this bean.
                    IList.remove(list.get(position));
                    // Deselecting any row turns choose-all off.
                    all = 0;
                    iv_act_mysup_demand_all.setBackgroundResource(R.mipmap.gqxx_no);
                    list.get(position).setChoose(false);
                }
                Log.e("size",IList.size()+"");
            }
        }
    }
}
