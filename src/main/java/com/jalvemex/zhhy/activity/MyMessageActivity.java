/*
 * Shows the signed-in user's push messages in a list and lets them delete messages one at a time,
 * several at once, or all at once. getData fetches the messages with the stored session id into
 * list, and MyAdapter draws each row from list. The title-bar right icon switches delete mode,
 * which shows the per-row checkboxes and the delete bar. Chosen messages are collected in IList,
 * which is shared by the row checkboxes, the select-all icon, the item click handler and
 * deleteList. deleteList sends the chosen ids to the server and removes them from list only when
 * the server reports success.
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

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvemex.zhhy.model.GetCodeBean2;
import com.jalvemex.zhhy.Bean.MPush;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.http.HttpURL;
import com.jalvemex.zhhy.utils.GetHttp;
import com.jalvemex.zhhy.utils.MyDateUtils;
import com.jalvemex.zhhy.utils.PublicStaticData;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv_activity_mymessage_layout;

    /**
     * Messages currently shown, in server order; the adapter reads positions straight from this
     * list.
     */
    private List<MPush> list = new ArrayList<>();
    /**
     * Messages chosen for deletion; these are the same MPush objects held in list, which lets
     * removal by object identity work on both lists.
     */
    private List<MPush> IList = new ArrayList<>();
    private MyAdapter adapter;
    private TextView tv_activity_mymessage_delete;
    private LinearLayout mDeleteLay;
    private ImageView iv_activity_mymessage_all;
    /**
     * True while delete mode is on; getView reads it to show or hide each row's checkbox.
     */
    private boolean isDelete = false;
    /**
     * Select-all state: 1 after every row has been chosen, 0 otherwise; it decides whether the
     * next select-all tap chooses or clears all rows.
     */
    private int all = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_mymessage_layout);
        initView();
        // Must run after initView, because the success callback calls notifyDataSetChanged on the
        // adapter that initView creates.
        getData();
    }

    private void getData() {
        GetHttp.getHttp().send(HttpRequest.HttpMethod.GET, HttpURL.getmPush + "?sessionId=" + PublicStaticData.id, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    GetCodeBean2 zh = JSONObject.parseObject(result, GetCodeBean2.class);
                    // Status 0 means success; the whole list is then replaced rather than appended
                    // to, so a repeated fetch does not duplicate rows.
                    if (zh.getMsg().getStatus() == 0) {
                        list.clear();
                        list.addAll(zh.getData().getMPush());
                        adapter.notifyDataSetChanged();
                    } else {
                        show(zh.getMsg().getDesc());
                    }
                } catch (Exception e) {
                    // Any parse failure, including a response missing msg or data, ends up here
                    // and is shown as the exception text.
                    show(e.toString());


                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                show(msg);
            }
        });
    }

    /**
     * Created on the thread that builds the activity, so every refresh it triggers runs on that
     * thread's looper; the select-all handler uses it to redraw the list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            adapter.notifyDataSetChanged();
        }
    };

    private void initView() {
        getMyTitle().setText(R.string.message_title_text);
        getSearchLay().setVisibility(View.VISIBLE);
        getmIvRight().setBackgroundResource(R.mipmap.message_delete);
        getmIvRight().setOnClickListener(this);
        tv_activity_mymessage_delete = (TextView) findViewById(R.id.tv_activity_mymessage_delete);
        tv_activity_mymessage_delete.setOnClickListener(this);
        iv_activity_mymessage_all = (ImageView) findViewById(R.id.iv_activity_mymessage_all);
        iv_activity_mymessage_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // IList is rebuilt from scratch on each tap, so select-all never adds the same
                // message twice.
                IList.clear();
                if (all == 0){
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setChoose(true);
                        IList.add(list.get(i));
                        // The state flip and redraw happen on the last loop pass; with an empty
                        // list neither loop body runs, so all and the icon stay as they were.
                        if (i == list.size() -1){
                            all = 1;
                            iv_activity_mymessage_all.setBackgroundResource(R.mipmap.gqxx_get);
                            handler.sendEmptyMessage(0);
                        }
                    }
                }else{
                    // Clearing only resets each row's choose flag; IList was already emptied
                    // above.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setChoose(false);
                        if (i == list.size() - 1){
                            all = 0;
                            iv_activity_mymessage_all.setBackgroundResource(R.mipmap.gqxx_no);
                            handler.sendEmptyMessage(0);
                        }
                    }
                }

            }
        });
        mDeleteLay = (LinearLayout) findViewById(R.id.activity_mymessage_delete_lay);
        lv_activity_mymessage_layout = (ListView) findViewById(R.id.lv_activity_mymessage_layout);
        adapter = new MyAdapter();
        lv_activity_mymessage_layout.setAdapter(adapter);
        // Opening a message launches the details screen with its id and cname, then replaces IList
        // with just that message and asks the server to delete it.
        lv_activity_mymessage_layout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(MyMessageActivity.this, SupplyMsgDetailsActivtiy.class);
                intent.putExtra("msgId", list.get(i).getId());
                intent.putExtra("cName", list.get(i).getCname());
                startActivity(intent);
                IList.clear();
                IList.add(list.get(i));
                // the opened item is already in IList, which supplies its id
                deleteList("");
            }
        });
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as the id, so ids follow the current order of list.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.activity_mymessage_item_layout, null);
                holder.iv_act_mymessage_item_type = (ImageView) view.findViewById(R.id.iv_act_mymessage_item_type);
                holder.iv_act_mymessage_item_choose = (ImageView) view.findViewById(R.id.iv_act_mymessage_item_choose);
                holder.tv_act_mymessage_item_title = (TextView) view.findViewById(R.id.tv_act_mymessage_item_title);
                holder.tv_act_mymessage_item_content = (TextView) view.findViewById(R.id.tv_act_mymessage_item_content);
                holder.tv_act_mymessage_item_date = (TextView) view.findViewById(R.id.tv_act_mymessage_item_date);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // A fresh listener is bound on every call because recycled views can now show a
            // different position; the listener keeps this row's position and its checkbox view.
            holder.iv_act_mymessage_item_choose.setOnClickListener(new MyDeleteClick(i, holder.iv_act_mymessage_item_choose));
            holder.tv_act_mymessage_item_title.setText(list.get(i).getTitle());
            holder.tv_act_mymessage_item_content.setText(list.get(i).getContent());
            // created_at is divided by 1000 before formatting, e.g. 1700000000123 becomes
            // "1700000000".
            String time = MyDateUtils.timeStampToData(list.get(i).getCreated_at() / 1000L + "", "yyyy-MM-dd");
            holder.tv_act_mymessage_item_date.setText(time);

            // Type "1", "2" and "3" each pick a different icon; any other value leaves the icon
            // background unchanged.
            if (list.get(i).getType().equals("1")) {
                holder.iv_act_mymessage_item_type.setBackgroundResource(R.mipmap.message_gong);
            } else if (list.get(i).getType().equals("2")) {
                holder.iv_act_mymessage_item_type.setBackgroundResource(R.mipmap.message_qiu);
            } else if (list.get(i).getType().equals("3")) {
                holder.iv_act_mymessage_item_type.setBackgroundResource(R.mipmap.message_dai);
            }

            if (isDelete) {
                holder.iv_act_mymessage_item_choose.setVisibility(View.VISIBLE);
            } else {
                holder.iv_act_mymessage_item_choose.setVisibility(View.GONE);
            }
            // The checkbox image follows the message's choose flag, so a choice survives scrolling
            // and view reuse.
            if (list.get(i).getChoose()) {
                holder.iv_act_mymessage_item_choose.setBackgroundResource(R.mipmap.gqxx_get);
            } else {
                holder.iv_act_mymessage_item_choose.setBackgroundResource(R.mipmap.gqxx_no);
            }


            return view;
        }

        class ViewHolder {
            ImageView iv_act_mymessage_item_type;
            ImageView iv_act_mymessage_item_choose;
            TextView tv_act_mymessage_item_title;
            TextView tv_act_mymessage_item_content;
            TextView tv_act_mymessage_item_date;

        }

        // 删除
        class MyDeleteClick implements View.OnClickListener {
            int position;
            ImageView iv_my_supply_demand_item_gx;

            public MyDeleteClick(int position, ImageView iv_my_supply_demand_item_gx) {
                this.position = position;
                this.iv_my_supply_demand_item_gx = iv_my_supply_demand_item_gx;
            }

            @Override
            public void onClick(View view) {

                // Tapping an unchosen row adds it to IList; when IList then holds as many messages
                // as list, the select-all icon and flag switch to chosen.
                if (!list.get(position).getChoose()) {
                    iv_my_supply_demand_item_gx.setBackgroundResource(R.mipmap.gqxx_get);
                    IList.add(list.get(position));
                    if (IList.size() == list.size()){
                        iv_activity_mymessage_all.setBackgroundResource(R.mipmap.gqxx_get);
                        all = 1;
                    }
                    list.get(position).setChoose(true);
                } else {
                    iv_my_supply_demand_item_gx.setBackgroundResource(R.mipmap.gqxx_no);
                    // Unchoosing any row always clears the select-all state, because not every row
                    // is chosen anymore.
                    IList.remove(list.get(position));
                    iv_activity_mymessage_all.setBackgroundResource(R.mipmap.gqxx_no);
                    all = 0;
                    list.get(position).setChoose(false);
                }
                Log.e("size", IList.size() + "");

            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Toggles delete mode and redraws every row so the checkboxes appear or disappear
            // together.
            case R.id.base_iv_right:
                if (isDelete) {
                    isDelete = false;
                    getmIvRight().setBackgroundResource(R.mipmap.message_delete);
                    mDeleteLay.setVisibility(View.GONE);
                } else {
                    isDelete = true;
                    getmIvRight().setBackgroundResource(R.mipmap.delete_finsh);
                    mDeleteLay.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_activity_mymessage_delete:
                // An empty selection sends no request.
                if (IList.size() != 0) {
                    deleteList("");
                }
                break;
        }
    }


    /**
     * Builds a comma-separated id string from IList in order, prefixed by id with no separator;
     * e.g. ids 5, 8 and 9 with id "" give "5,8,9".
     */
    private void deleteList(String id) {
        String mId = id;
        for (int j = 0; j < IList.size(); j++) {
            // Only the last id gets no trailing comma; with an empty IList the string stays equal
            // to id.
            if (j == IList.size() - 1) {
                mId = mId + IList.get(j).getId();
            } else {
                mId = mId + IList.get(j).getId() + ",";
            }
        }

        // Both the session id and the joined ids are passed as query parameters of a GET request.
        GetHttp.getHttp().send(HttpRequest.HttpMethod.GET, HttpURL.DelmPush + "?sessionId=" + PublicStaticData.id + "&id=" + mId, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    GetCodeBean2 zh = JSONObject.parseObject(result, GetCodeBean2.class);
                    // Only status 0 removes the rows. IList holds the same MPush objects taken
                    // from list, so removeAll drops exactly the selected rows.
                    if (zh.getMsg().getStatus() == 0) {
                        list.removeAll(IList);
                        // IList is cleared only after a successful delete, so on failure the
                        // selection stays for another attempt.
                        IList.clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        show(zh.getMsg().getDesc());
                    }
                } catch (Exception e) {
                    show(e.toString());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network failures show the library's message and leave list and IList untouched.
                show(msg);
            }
        });


    }
}
