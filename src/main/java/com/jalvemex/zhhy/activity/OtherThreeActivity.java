/*
 * Shows a list of names fetched for the category code passed in the intent and for the current
 * region, and opens a detail screen for the tapped entry. onCreate sets the title from the
 * intent's name extra, builds the list in initView, then calls getData. getData fetches the
 * entries, filters them into list, and MyLeftAdapter draws each one as a single text row. The
 * top-bar search area returns to MainActivity and closes this screen.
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
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvemex.zhhy.Bean.OtherThreeBean;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.http.HttpURL;
import com.jalvemex.zhhy.utils.GetHttp;
import com.jalvemex.zhhy.utils.PublicStaticData;

import java.util.ArrayList;
import java.util.List;

public class OtherThreeActivity extends BaseActivity{
    private ListView lv_activity_otherthree_layout_left;

    /**
     * Entries shown. After filtering, each has a non-null name. The adapter and the item click
     * both index into this list.
     */
    private List<OtherThreeBean.DataBeanX.DataBean> list = new ArrayList<>();
    private MyLeftAdapter mLAdapter;
    /**
     * Refreshes the list when getData posts after a successful, non-empty load.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mLAdapter.notifyDataSetChanged();
        }
    };
    private List<OtherThreeBean.DataBeanX.DataBean> list1 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_otherthree_layout);
        getMyTitle().setText(getIntent().getStringExtra("name"));
        initView();
        getData();

    }

    private void getData(){
        // The code extra becomes the code query parameter, and lat and lng are sent empty.
        String code = getIntent().getStringExtra("code");
        GetHttp.getHttp().send(HttpRequest.HttpMethod.GET, HttpURL.GetmerchantList2+"?code="+code+"&regionCode="+ PublicStaticData.regionCode+"&lat=&lng=", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String result = responseInfo.result;
                    Log.e("dsada",result);
                    OtherThreeBean zh = JSONObject.parseObject(result,OtherThreeBean.class);
                    if(zh.getMsg().getStatus()==0){
                        // Each successful load replaces the previous entries.
                        list.clear();
                        list.addAll(zh.getData().getData());
                        // drop entries without a name
                        for(int i=list.size()-1;i>=0;i--){
                            // Walking backwards keeps remove(i) from shifting entries not yet
                            // checked. For [A, null, B], index 1 is removed and A at index 0 is
                            // still visited.
                            if(list.get(i).getName()==null){
                                list.remove(i);
                            }
                        }
                        // An empty result only shows a message, and the adapter is not notified.
                        if(list.size()==0){
                            show("暂无数据");
                        }else{
                            handler.sendEmptyMessage(0);
                        }

                    }else{
                        show(zh.getMsg().getDesc());
                    }
                }catch (Exception e){
                    show(e.toString());
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                show(msg);
            }
        });
    }
    private void initView(){
        getmIvRight().setBackgroundResource(R.mipmap.service_home);
        getSearchLay().setVisibility(View.VISIBLE);
        // The search layout acts as a home button here: it opens MainActivity and finishes this
        // screen.
        getSearchLay().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(),MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        lv_activity_otherthree_layout_left = (ListView) findViewById(R.id.lv_activity_otherthree_layout_left);
        mLAdapter=new MyLeftAdapter();
        lv_activity_otherthree_layout_left.setAdapter(mLAdapter);
        lv_activity_otherthree_layout_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent(OtherThreeActivity.this,ServiceItemDetailsActivity.class);
                // Positions map straight to list because this plain ListView has no header. The
                // entry's code is passed as category, together with its name and the region code.
                intent.putExtra("category",list.get(i).getCode());
                intent.putExtra("regioncode",PublicStaticData.regionCode);
                intent.putExtra("title",list.get(i).getName());
                intent.putExtra("name",getIntent().getStringExtra("name"));
                startActivity(intent);
            }
        });
    }
    class MyLeftAdapter extends BaseAdapter {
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
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder vh=null;
            if(view==null){
                vh=new ViewHolder();
                // Each row is a single title text view, cached in a ViewHolder tag for recycled
                // views.
                view=getLayoutInflater().inflate(R.layout.activity_service_item_layout,null);
                vh.textView= (TextView) view.findViewById(R.id.tv_act_serv_it_title);
                view.setTag(vh);
            }else{
                vh= (ViewHolder) view.getTag();
            }
           vh.textView.setText(list.get(i).getName());
            return view;
        }
        class ViewHolder{
            TextView textView;
        }
    }
}
