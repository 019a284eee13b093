/*
 * Shows every category from the server in one grid and the user's bar of up to four entries in
 * another. getData loads the bar from the launching Intent and the categories from the server. The
 * two adapters read list and list1 directly, so every change to those lists is followed by
 * notifyDataSetChanged. Tapping an entry in either grid opens a screen chosen by the entry's code,
 * and the screen's measured top offset is published through SharedPreferences and
 * PublicStaticData. Leaving by the back key or the back button returns both lists and the count of
 * successful saves with result code 508.
 */
package com.jalvemex.zhhy.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvemex.zhhy.Bean.CategoryBean;
import com.jalvemex.zhhy.model.GetCodeBean2;
import com.jalvemex.zhhy.Bean.IdBean;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.http.HttpURL;
import com.jalvemex.zhhy.utils.DragGridView;
import com.jalvemex.zhhy.utils.DragGridView1;
import com.jalvemex.zhhy.utils.GetHttp;
import com.jalvemex.zhhy.utils.PublicStaticData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lets the user choose which categories fill the bar. dragGridView shows every category in list,
 * and gv shows the bar entries in list1. Dropping an item from list onto the bar replaces one bar
 * slot, chosen by the drop's x position (an empty slot is filled), and saves the bar to the server.
 */
public class UserDefinedActivity extends BaseActivity{

    private DragGridView dragGridView;
    private MyAdapter adapter;
    /**
     * All categories. getData's status-0 response replaces its contents, and MyAdapter1.deleteItem
     * can reorder them.
     */
    List<CategoryBean> list = new ArrayList<>();
    /**
     * Bar entries, read by MyAdapter1 and used by MyAdapter to dim categories already on the bar.
     * getData replaces it with the Intent's list cut to four, and both drop handlers keep its size
     * at four or below.
     */
    List<CategoryBean> list1 = new ArrayList<>();
    /**
     * Scratch list for the rebuilds in both deleteItem methods; it is cleared before each use.
     */
    List<CategoryBean> MList = new ArrayList<>();
    /**
     * Filled with list and then list1 just before the screen closes, and sent back as the dlist
     * extra.
     */
    List<CategoryBean> DList = new ArrayList<>();
    private MyAdapter1 adapter1;
    private DragGridView1 gv;
    private View v;
    /**
     * Offset set by the layout listener: v's top plus getrl_height().
     */
    private int top1;
    /**
     * Count of save requests answered with status 0, returned to the caller as the tihuaned extra.
     */
    private int tihuaned = 0;
 
    /**
     * Ids posted by tihuan, rebuilt from list1 on each save.
     */
    private List<IdBean> idList;
    /**
     * Entry being moved by MyAdapter1.reorderItems.
     */
    CategoryBean topBean;
    /**
     * Display width in pixels, the basis of the slot boundaries one, two and three.
     */
    private int width;
    int one;    //第一个条目和第二个条目的分界点
    int two;
    int three;
    int flag;   //被拖拽的条目替换第flag个位置的条目
    /**
     * A back key press without repeat returns the same result as the back button in onCreate: list
     * and list1 joined in DList, the save count, and result code 508. Repeats and other keys get
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent keyEvent){
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
            DList.clear();
            DList.addAll(list);
            DList.addAll(list1);
            Intent intent = new Intent();
            intent.putExtra("dlist", ((Serializable) DList));
            intent.putExtra("tihuaned",tihuaned);
            setResult(508, intent);
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode,keyEvent);
        }
        return handled;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_userdefined_layout);
        getMyTitle().setText(R.string.userdefined_title);
        getBackLay().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DList.clear();
                DList.addAll(list);
                DList.addAll(list1);
                Intent intent = new Intent();
                intent.putExtra("dlist", ((Serializable) DList));
                intent.putExtra("tihuaned",tihuaned);
                setResult(508, intent);
                finish();
            }
        });
        // getData runs before the adapters exist, yet its response handler calls
        // notifyDataSetChanged on both, so they must be assigned before that response is handled.
        getData();
        width = getWindowManager().getDefaultDisplay().getWidth();
        dragGridView = (DragGridView) findViewById(R.id.dragGridView);
        // Each boundary sits 20 px left of a quarter line. For a 1080 px display, one = 250, two =
        // 520 and three = 790, so a drop at x 600 lands in slot 2.
        one = (width/4)-20;
        two = (width/2)-20;
        three = width*3/4-20;
        gv = (DragGridView1) findViewById(R.id.gv);
        v = findViewById(R.id.v);//获取测量高度（FrameLayout1）
        // The listener is never removed, so each layout pass recomputes top1 and rewrites both the
        // stored preference and PublicStaticData.toTop.
        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                SharedPreferences sp = getSharedPreferences("top", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                //存数据
                top1 = v.getTop() + getrl_height();//顶部虚线的top是FrameLayout1（寻找高度的）top + 布局 RelativeLayout的height
                editor.putInt("t", top1);
                editor.commit();
                PublicStaticData.toTop = top1;
            }
        });
    adapter = new MyAdapter();
    adapter1 = new MyAdapter1();
    gv.setAdapter(adapter1);
    dragGridView.setAdapter(adapter);
    // Tapping a category opens a screen by its code: 4444 opens SupplyMessageActivity, 5555 opens
    // PublicServerActivity with no extras added, 2222, 3333 and 6666 open OtherThreeActivity, and
    // any other code opens ServiceItemActivity. Every branch except 5555 passes code and name.
    dragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        // One Intent serves every click of this listener, so extras put by an earlier click stay
        // on it.
        Intent intent = new Intent();
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (list.get(position).getCode().equals("4444")) {
                intent.setClass(UserDefinedActivity.this, SupplyMessageActivity.class);
                intent.putExtra("code", list.get(position).getCode());
                intent.putExtra("name", list.get(position).getName());
                startActivity(intent);
            } else if (list.get(position).getCode().equals("5555")) {
                intent.setClass(getApplicationContext(), PublicServerActivity.class);
                startActivity(intent);
            } else if (list.get(position).getCode().equals("2222")||
                    list.get(position).getCode().equals("3333")||
                    list.get(position).getCode().equals("6666")) {
                intent.setClass(getApplicationContext(), OtherThreeActivity.class);
                intent.putExtra("code", list.get(position).getCode());
                intent.putExtra("name", list.get(position).getName());
                startActivity(intent);
            }else{
                intent.setClass(UserDefinedActivity.this, ServiceItemActivity.class);
                intent.putExtra("code", list.get(position).getCode());
                intent.putExtra("name", list.get(position).getName());
                startActivity(intent);
            }
        }
    });
        // Same dispatch by code as the full grid, but read from list1.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            Intent intent = new Intent();
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list1.get(position).getCode().equals("4444")) {
                intent.setClass(UserDefinedActivity.this, SupplyMessageActivity.class);
                intent.putExtra("code", list1.get(position).getCode());
                intent.putExtra("name", list1.get(position).getName());
                startActivity(intent);
            } else if (list1.get(position).getCode().equals("5555")) {
                intent.setClass(getApplicationContext(), PublicServerActivity.class);
                startActivity(intent);
            } else if (list1.get(position).getCode().equals("2222")||
                    list1.get(position).getCode().equals("3333")||
                    list1.get(position).getCode().equals("6666")) {
                intent.setClass(getApplicationContext(), OtherThreeActivity.class);
                intent.putExtra("code", list1.get(position).getCode());
                intent.putExtra("name", list1.get(position).getName());
                startActivity(intent);
            }else{
                intent.setClass(UserDefinedActivity.this, ServiceItemActivity.class);
                intent.putExtra("code", list1.get(position).getCode());
                intent.putExtra("name", list1.get(position).getName());
                startActivity(intent);
            }
            }
        });
    }


    private void getData() {
        // The Intent's list object becomes list1 itself, replacing the empty list created with the
        // field.
        list1 = (List<CategoryBean>) getIntent().getSerializableExtra("dlist");
        // Counting down keeps each removal from shifting indices still to be visited. Every index
        // above 3 goes, so six entries keep the first four.
        for (int i = list1.size()-1 ; i >= 0; i--) {
            if (i > 3) {
                list1.remove(i);
            }
        }
        // Status 0 replaces list with the server's categories and refreshes both grids. Any other
        // status shows its desc, and a parse error or network failure its message.
        GetHttp.getHttp().send(HttpRequest.HttpMethod.GET, HttpURL.JAVA_GET_ALL_CATEGORY, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    GetCodeBean2 zh = JSONObject.parseObject(result, GetCodeBean2.class);
                    if (zh.getMsg().getStatus() == 0) {
                        list.clear();
                        list.addAll(zh.getData().getCategory());
                        adapter1.notifyDataSetChanged();
                        adapter.notifyDataSetChanged();
                    }else {
                        Toast.makeText(UserDefinedActivity.this, zh.getMsg().getDesc(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    show(""+e);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                show(s);
            }
        });
    }


    /**
     * Posts the bar as a JSON array of id objects along with the session id. Only status 0
     * increments tihuaned, but the response's desc is shown for any status.
     */
    private void tihuan(){
        idList = new ArrayList<IdBean>();
        for (int i = 0; i <list1.size() ; i++) {
            IdBean bean = new IdBean();
            bean.setId(""+list1.get(i).getId());
            idList.add(bean);
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("sessionId", PublicStaticData.id);
        JSON.toJSONString(idList);
        params.addBodyParameter("datas", JSON.toJSONString(idList));
        GetHttp.getHttp().send(HttpRequest.HttpMethod.POST, HttpURL.SetKeyboard, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    GetCodeBean2 zh = JSONObject.parseObject(result, GetCodeBean2.class);
                    if (zh.getMsg().getStatus() == 0) {
                        tihuaned ++ ;
                    }
                    show(zh.getMsg().getDesc());
                } catch (Exception e) {
                    show(""+e);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                show(s);
            }
        });

    }

    /**
     * Adapter for the full grid. A drop from it goes to deleteItem, which edits list1 and leaves
     * list as it is.
     */
    private class MyAdapter extends BaseAdapter implements DragGridView.DragGridBaseAdapter {

        public int mHidePosition = -1;
        private int[] colors = {android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_orange_light};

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
            MyHolder holder;
            if(convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item, parent, false);
                holder = MyHolder.create(convertView);
                convertView.setTag(holder);
            }else{
                holder = (MyHolder) convertView.getTag();
            }
            holder.mTextView.setText(list.get(position).getName());
            GetHttp.bitmapUtils(UserDefinedActivity.this).display(holder.mImageView,  list.get(position).getImg_url());
            // The position passed to setHideItem is drawn invisible and every other position
            // visible, because a recycled view may carry either state.
            if(position == mHidePosition){
                convertView.setVisibility(View.INVISIBLE);
            }else{
                convertView.setVisibility(View.VISIBLE);
            }
            // Alpha is reset first because a recycled view may still be dimmed. After that, any
            // category whose code is already on the bar is drawn at half opacity.
            convertView.setAlpha(1.0f); //透明度
            for (int i = 0; i < list1.size(); i++) {
                if (list.get(position).getCode().equals(list1.get(i).getCode())) {
                    convertView.setAlpha(0.5f);
                }
            }
            return convertView;
        }



        /**
         * Entries in the full grid keep their order, so nothing is moved here.
         */
        @Override
        public void reorderItems(int oldPosition, int newPosition) {
        }

        /**
         * Returns true when the touched category's code matches an entry already on the bar.
         */
        @Override
        public boolean onItemTouched(int position) {
            boolean inBar = false;
            for (int i = 0; i <list1.size() ; i++) {
            if (list.get(position).getCode().equals(list1.get(i).getCode())) {
                inBar = true;
                return inBar;
            }
            }
            return inBar;
        }
        @Override
        public void setHideItem(int hidePosition) {
            this.mHidePosition = hidePosition;
            notifyDataSetChanged();
        }

        @Override
        public void deleteItem(int deletePosition,int rawX) {
            if (rawX < one) {
                flag = 0;
            }else if (rawX < two) {
                flag = 1;
            }else if (rawX < three) {
                flag = 2;
            }else {
                flag = 3;
            }
            // An out-of-range position changes nothing and sends no save.
            if(list != null && deletePosition < list.size()){

                if (list1 != null){
                    // Appending and then removing slot flag leaves list1's size unchanged. The new
                    // item ends up last and is moved into slot flag below. On a bar of fewer than
                    // four, a drop on an empty slot removes nothing: the item fills the next slot.
                    list1.add(list.get(deletePosition));
                    if (flag < list1.size() - 1) {
                        list1.remove(flag);
                    }
                }
                // The rebuild moves the last entry into slot flag, and the rest keep their order.
                // For example, with [A,B,C,D] and X dropped at flag 1: append gives [A,B,C,D,X],
                // remove(1) gives [A,C,D,X], and the rebuild gives [A,X,C,D]. The copy back
                // happens on the last pass (i == size-2). When the last entry already is in slot
                // flag (or past it), or with a single entry, the loop does not run and list1 stays
                // as it is.
                MList.clear();
                for (int i = 0; i < list1.size() -1 && flag < list1.size() -1; i++) {
                    if (flag == 0) {
                        if (i == 0) {
                            MList.add(list1.get(list1.size()-1));
                        }
                        MList.add(list1.get(i));
                    }

                    else if (flag == 1||flag == 2) {
                        if (i == flag) {
                            MList.add(list1.get(list1.size()-1));
                        }
                        MList.add(list1.get(i));
                    }
                    else if (flag == 3) {
                        MList.add(list1.get(i));
                        if (i == 2) {
                            MList.add(list1.get(list1.size()-1));

                        }
                    }
                    if (i == list1.size()-2) {
                        list1.clear();
                        list1.addAll(MList);
                    }
                }
                    // Every accepted drop posts the whole bar through tihuan and redraws both
                    // grids, so the dimming in the full grid matches the new bar.
                    tihuan();
                adapter1.notifyDataSetChanged();
                notifyDataSetChanged();
            }
        }
    }


    /**
     * Holds the image and text views of one adapter_item cell. It is stored as the view's tag so
     * recycled cells skip the lookups, and both adapters share it.
     */
    private static class MyHolder{
        public ImageView mImageView;
        public TextView mTextView;

        public MyHolder(ImageView imageView, TextView textView) {
            mImageView = imageView;
            mTextView = textView;
        }

        public static MyHolder create(View rootView){
            ImageView image = (ImageView) rootView.findViewById(R.id.iv_adapter_item_image);
            TextView text = (TextView) rootView.findViewById(R.id.text);
            return new MyHolder(image, text);
        }
    }
    /**
     * Adapter for the bar grid, backed by list1.
     */
    private class MyAdapter1 extends BaseAdapter implements com.jalvemex.zhhy.utils.DragGridView1.DragGridBaseAdapter {

        public int mHidePosition = -1;
        private int[] colors = {android.R.color.holo_red_light, android.R.color.holo_blue_light, android.R.color.holo_orange_light};

        @Override
        public int getCount() {
            return list1.size();
        }

        @Override
        public Object getItem(int position) {
            return list1.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHolder holder;
            if(convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item, parent, false);
                holder = MyHolder.create(convertView);
                convertView.setTag(holder);
            }else{
                holder = (MyHolder) convertView.getTag();
            }
            holder.mTextView.setText(list1.get(position).getName());
            holder.mTextView.setTextColor(Color.WHITE);//设置白色字体
            GetHttp.bitmapUtils(UserDefinedActivity.this).display(holder.mImageView,  list1.get(position).getImg_url());

            if(position == mHidePosition){
                convertView.setVisibility(View.INVISIBLE);
            }else{
                convertView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * Moves the entry at oldPosition to newPosition by adjacent swaps, shifting the entries
         * between by one. With [A,B,C,D], moving 0 to 2 gives [B,A,C,D] and then [B,C,A,D], and
         * the final set writes A where the swaps already left it.
         */
        @Override
        public void reorderItems(int oldPosition, int newPosition) {
            topBean = list1.get(oldPosition);
            if(oldPosition < newPosition){
                for(int i=oldPosition; i<newPosition; i++){
                    Collections.swap(list1, i, i+1);
                }
            }else if(oldPosition > newPosition){
                for(int i=oldPosition; i>newPosition; i--){
                    Collections.swap(list1, i, i-1);
                }
            }
            list1.set(newPosition, topBean);
        }
        @Override
        public void setHideItem(int hidePosition) {
            this.mHidePosition = hidePosition;
            notifyDataSetChanged();
        }

        /**
         * Appends list's entry at deletePosition to list1 and removes slot flag, where flag holds
         * whatever MyAdapter's last drop set (0 before any drop). It then moves list's last entry
         * to deletePosition: with [A,B,C,D], position 2 builds [A,B,D,C] and position 0 builds
         * [D,A,B,C]. A one-entry list stays as it is.
         */
        @Override
        public void deleteItem(int deletePosition) {
            if(list != null && deletePosition < list.size()) {
                if (list1 != null){
                    list1.add(list.get(deletePosition));
                    list1.remove(flag);
                }

                MList.clear();
                if(deletePosition == 0){

                    MList.add(list.get(list.size()-1));
                    for(int i = 0;i<list.size()-1;i++){

                        MList.add(list.get(i));

                        if(i == list.size()-2){
                            list.clear();
                            list.addAll(MList);
                        }
                    }

                }else{
                    for(int i = 0;i<list.size()-1;i++){


                        MList.add(list.get(i));

                        if(i == deletePosition-1){
                            MList.add(list.get(list.size()-1));
                        }
                        if(i == list.size()-2){
                            list.clear();
                            list.addAll(MList);
                        }

                    }
                }
                // Both grids redraw because list and list1 may both have changed.
                adapter.notifyDataSetChanged();
                notifyDataSetChanged();
            }
        }
    }
}
