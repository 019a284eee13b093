/*
 * Lets the user pick a region in three tiers: provinces in gv_bottom, cities in gv_top, districts
 * in gv_mid. getPro fetches the whole tree once, and every later tap reads it locally. A province
 * tap calls getCity, which swaps cityList to that province's children, then getcounty fills
 * couList with districts; a city tap refills couList. A district tap returns the code and names
 * through setResult, stores them in PublicStaticData and the preferences, sets isResh true and
 * finishes; the close button sets isResh false instead. For Beijing, Tianjin, Shanghai and
 * Chongqing, the city grid is hidden and their cities serve as the districts.
 */
package com.jalvemex.zhhy.activity;

import com.jalvemex.zhhy.http.HttpURL;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.model.CityBean;
import com.jalvemex.zhhy.model.CountBean;
import com.jalvemex.zhhy.model.GetProCityBean;
import com.jalvemex.zhhy.model.ProBean;
import com.jalvemex.zhhy.utils.PublicStaticData;
import com.jalvemex.zhhy.view.GridViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChooseCityActivity extends BaseActivity  {
    /**
     * Wired up in initView: gv_bottom holds provinces, gv_top the chosen province's cities, gv_mid
     * the districts.
     */
    private GridViewForScrollView gv_top, gv_mid, gv_bottom;

    /**
     * Position of the district cell that MyCounAdapter paints in the highlight color; -1 matches
     * no position, so no district starts highlighted.
     */
    private int counTemp = -1;

    /**
     * Title of the last tapped city, or of the province's first city right after a province tap;
     * it is sent back as EName and stored as the city name when the district is 市区.
     */
    private String eName;
    private TextView tv_act_choo_pro, tv_act_choo_city;
    private MyProAdapter proAdapter;
    private MyCityAdapter cityAdapter;
    private MyCounAdapter counAdapter;
    /**
     * Holds the whole region tree from getPro; getCity and MyProAdapter index into it by grid
     * position.
     */
    private List<ProBean> proList = new ArrayList<ProBean>();
    /**
     * After getCity this points at the current province's own child list, so setClick changes the
     * beans inside proList.
     */
    private List<CityBean> cityList = new ArrayList<CityBean>();
    /**
     * Cleared and refilled in place by getcounty; the district adapter reads it on every draw.
     */
    private List<CountBean> couList = new ArrayList<CountBean>();
    private SharedPreferences mSP;
    /**
     * Page name reported to Umeng analytics in onResume and onPause.
     */
    private String mPageName = "ChooseCityActivity";
    private ImageView mFinishIv;//左上角关闭按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Replaces the base layout set in BaseActivity.onCreate, so this screen uses its own close
        // button instead of the base title bar.
        setContentView(R.layout.activity_choosearea_layout);
        mSP = getSharedPreferences(SP_SYSTEM_CONFIG, MODE_PRIVATE);
        initView();
        // Called after initView so the adapters exist when the response calls
        // notifyDataSetChanged.
        getPro();
    }

    private void initView() {
        mFinishIv = (ImageView) findViewById(R.id.activity_all_city_finish_iv);
        mFinishIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records in shared state that the screen closed without a new choice.
                PublicStaticData.isResh = false;
                finish();
            }
        });
        tv_act_choo_pro = (TextView) findViewById(R.id.tv_act_choo_pro);
        tv_act_choo_city = (TextView) findViewById(R.id.tv_act_choo_city);
        gv_top = (GridViewForScrollView) findViewById(R.id.gv_top);
        gv_mid = (GridViewForScrollView) findViewById(R.id.gv_mid);
        gv_bottom = (GridViewForScrollView) findViewById(R.id.gv_bottom);
        gv_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Single selection: only the tapped city is marked, so MyCityAdapter highlights
                // exactly one cell.
                for (int i = 0; i < cityList.size(); i++) {
                    if (i == position) {
                        cityList.get(i).setClick(true);
                    } else {
                        cityList.get(i).setClick(false);
                    }
                }
                eName = cityList.get(position).getTitle();
                tv_act_choo_city.setText(cityList.get(position).getTitle());
                cityAdapter.notifyDataSetChanged();
                // Flag 0 loads this city's own children as the district list.
                getcounty(position, 0);
            }
        });

        gv_bottom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_act_choo_pro.setText(proList.get(position).getTitle());
                for (int i = 0; i < proList.size(); i++) {
                    if (i == position) {
                        proList.get(i).setClick(true);
                    } else {
                        proList.get(i).setClick(false);
                    }
                }
                proAdapter.notifyDataSetChanged();
                // Passes the title so getCity can recognise the four municipalities by name.
                getCity(position, proList.get(position).getTitle());
            }
        });
        gv_mid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();
                // Returns the district code, district name and city title to the activity that
                // started this one for a result.
                intent.putExtra("regioncode", couList.get(position).getCode());
                intent.putExtra("EName", eName);
                intent.putExtra("cityName", couList.get(position).getName());
                //返回选中的地区
                setResult(RESULT_OK, intent);

                // A 市区 entry is the city proper, so the city title is stored instead; for example,
                // 市区 under a city titled X stores X as cityName.
                if(couList.get(position).getName().equals("市区")){
                    PublicStaticData.cityName = eName;
                }else {
                    PublicStaticData.cityName = couList.get(position).getName();
                }
                PublicStaticData.cityId = couList.get(position).getCode();
                // True marks that a new region was chosen, the opposite of what the close button
                // sets.
                PublicStaticData.isResh = true;
                // Two separate edits, each committed synchronously, save the name and code before
                // finish.
                mSP.edit().putString(CITY_NAME, PublicStaticData.cityName).commit();
                mSP.edit().putString(CITY_CODE, PublicStaticData.cityId).commit();

                finish();
            }
        });

        // The adapters start on empty lists; the grids fill when getPro's response or a later tap
        // calls notifyDataSetChanged.
        cityAdapter = new MyCityAdapter();
        gv_top.setAdapter(cityAdapter);

        counAdapter = new MyCounAdapter();
        gv_mid.setAdapter(counAdapter);


        proAdapter = new MyProAdapter();
        gv_bottom.setAdapter(proAdapter);

    }

    /**
     * 跟区县相对应的城市（获取区&县&市区名称）
     *
     * @param position 当前位置
     * @param flag     为1时直接以城市列表作为区县列表（直辖市）
     */
    private void getcounty(int position, int flag) {
        // Cleared first so districts from an earlier city never mix with the new ones.
        couList.clear();
        // With flag 1, each city of the municipality is copied into a CountBean so its cities act
        // as districts, and position is ignored; the city grid and label are hidden because there
        // is no middle tier.
        if (flag == 1) {
            for (int i = 0; i < cityList.size(); i++) {
                CountBean countBean = new CountBean();
                countBean.setCode(cityList.get(i).getCode());
                countBean.setName(cityList.get(i).getName());
                countBean.setTitle(cityList.get(i).getTitle());
                couList.add(countBean);
            }
            gv_top.setVisibility(View.GONE);
            tv_act_choo_city.setVisibility(View.GONE);
            counAdapter.notifyDataSetChanged();
        } else {
            gv_top.setVisibility(View.VISIBLE);
            // position must be a valid index into cityList; that city's children are appended as
            // the districts.
            couList.addAll(cityList.get(position).getChildren());
            tv_act_choo_city.setVisibility(View.VISIBLE);
            counAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 跟省份相对应的城市
     *
     * @param position 位置
     * @param name     名字
     */
    private void getCity(int position, String name) {
        // Reassigns the field instead of copying it, so MyCityAdapter, which reads cityList on
        // each call, sees the new list on its next notify.
        cityList = proList.get(position).getChildren();
        // Needs at least one city; the first city's title is the default EName until another city
        // is tapped.
        eName = cityList.get(0).getTitle();
        // Exact match on the four municipality names; for example, tapping 上海市 takes this branch,
        // and its cities fill the district grid.
        if (name.equals("北京市") || name.equals("天津市") || name.equals("重庆市") || name.equals("上海市")) {
            getcounty(0, 1);
            tv_act_choo_city.setText(cityList.get(0).getName());
            tv_act_choo_pro.setVisibility(View.VISIBLE);
            tv_act_choo_pro.setText(name);
            tv_act_choo_city.setVisibility(View.GONE);
            cityAdapter.notifyDataSetChanged();
        } else {
            // For other provinces, the first city is preselected and its districts are shown, so
            // the district grid is filled right after a province tap.
            getcounty(0, 0);
            tv_act_choo_city.setText(cityList.get(0).getName());
            tv_act_choo_pro.setVisibility(View.VISIBLE);
            tv_act_choo_city.setVisibility(View.VISIBLE);
            // Marks city 0 and clears the rest, matching the districts just loaded for city 0.
            for (int i = 0; i < cityList.size(); i++) {
                if (i == 0) {
                    cityList.get(i).setClick(true);
                } else {
                    cityList.get(i).setClick(false);
                }
            }
            cityAdapter.notifyDataSetChanged();
        }
    }

    // 1.省份地区
    private void getPro() {
        // One GET fetches the full province, city and district tree.
        RequestParams params = new RequestParams(HttpURL.JAVA_GET_ALL_CITY);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // A parse or null-field failure leaves the province grid empty and says so.
                try {
                    GetProCityBean zh = JSONObject.parseObject(result, GetProCityBean.class);
                    // Status 0 is success; any other status leaves the grid unchanged and shows no
                    // message.
                    if (zh.getMsg().getStatus() == 0) {
                        // Replaces the field, and the adapter reads proList at draw time, so the
                        // notify below shows the new list.
                        proList = zh.getData().getRegion();
                        proAdapter.notifyDataSetChanged();
                        // Cleared and then refilled, so the shared copy holds only this response.
                        PublicStaticData.proList.clear();
                        PublicStaticData.proList.addAll(proList);
                    }
                } catch (Exception e) {
                    showToast("数据解析失败，请稍候重试");
                }
            }

            // A request failure ends here and shows nothing, which leaves the province grid empty.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    //省份列表的适配器
    class MyProAdapter extends BaseAdapter {
        //有几个子条目
        @Override
        public int getCount() {
            // Reads proList through the outer instance on every call, so the reassignment in
            // getPro is picked up.
            return proList.size();
        }

        //每个子条目是什么
        @Override
        public Object getItem(int position) {
            return proList.get(position);
        }

        //每个子条目的id
        @Override
        public long getItemId(int position) {
            // Ids are just positions; the click handlers also index the lists by position.
            return position;
        }

        //要返回的是什么条目的界面
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // Inflates a new cell only when the grid offers no recycled one; a recycled cell's
            // holder comes back from its tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // 加载条目界面的布局文件，把一个布局文件转成一个view对象
                convertView = getLayoutInflater().inflate(R.layout.activity_choosecity_lvitem, null);

                viewHolder.tv_activity_choosecity = (TextView) convertView.findViewById(R.id.tv_activity_choosecity);
                // 缓存条目中的子view对象
                convertView.setTag(viewHolder);
            } else {
                // 优化，将内容的view对象从缓存中拿出来重复利用
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_activity_choosecity.setText(proList.get(position).getTitle());
            // isClick, set by the province tap loop, decides the highlight color.
            if (proList.get(position).isClick()) {
                viewHolder.tv_activity_choosecity.setBackgroundResource(R.color.main_style_color);
            } else {
                viewHolder.tv_activity_choosecity.setBackgroundResource(R.color.base_main_back);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView tv_activity_choosecity;
        }
    }

    //城市列表的适配器
    class MyCityAdapter extends BaseAdapter {
        //有几个子条目
        @Override
        public int getCount() {
            return cityList.size();
        }

        //每个子条目是什么
        @Override
        public Object getItem(int position) {
            return cityList.get(position);
        }

        //每个子条目的id
        @Override
        public long getItemId(int position) {
            return position;
        }

        //要返回的是什么条目的界面
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // 加载条目界面的布局文件，把一个布局文件转成一个view对象
                convertView = getLayoutInflater().inflate(R.layout.activity_choosecity_lvitem, null);
                viewHolder.tv_activity_choosecity = (TextView) convertView.findViewById(R.id.tv_activity_choosecity);
                // 缓存条目中的子view对象
                convertView.setTag(viewHolder);

            } else {
                // 优化，将内容的view对象从缓存中拿出来重复利用
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Cities show getName, while provinces show getTitle.
            viewHolder.tv_activity_choosecity.setText(cityList.get(position).getName());
            if (cityList.get(position).isClick()) {
                viewHolder.tv_activity_choosecity.setBackgroundResource(R.color.main_style_color);
            } else {
                viewHolder.tv_activity_choosecity.setBackgroundResource(R.color.base_main_back);

            }
            return convertView;
        }

        private class ViewHolder {
            TextView tv_activity_choosecity;

        }
    }

    //区县列表的适配器
    class MyCounAdapter extends BaseAdapter {

        //有几个子条目
        @Override
        public int getCount() {
            return couList.size();
        }

        //每个子条目是什么
        @Override
        public Object getItem(int position) {
            return couList.get(position);
        }

        //每个子条目的id
        @Override
        public long getItemId(int position) {
            return position;
        }

        //要返回的是什么条目的界面
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // 加载条目界面的布局文件，把一个布局文件转成一个view对象
                convertView = getLayoutInflater().inflate(R.layout.activity_choosecity_lvitem, null);

                viewHolder.tv_activity_choosecity = (TextView) convertView.findViewById(R.id.tv_activity_choosecity);
                // 缓存条目中的子view对象
                convertView.setTag(viewHolder);


            } else {
                // 优化，将内容的view对象从缓存中拿出来重复利用
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The first district shows its name and the rest their titles; the empty-string prefix
            // turns a null name into the text null.
            if (position == 0) {
                viewHolder.tv_activity_choosecity.setText(""+couList.get(position).getName());
            } else {
                viewHolder.tv_activity_choosecity.setText(couList.get(position).getTitle());
            }
            // The highlight depends only on counTemp, not on any flag in the bean.
            if (counTemp == position) {
                viewHolder.tv_activity_choosecity.setBackgroundResource(R.color.main_style_color);
            } else {
                viewHolder.tv_activity_choosecity.setBackgroundResource(R.color.base_main_back);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView tv_activity_choosecity;

        }
    }
@Override
public void onResume() {
    super.onResume();
    // Starts the page timing and resumes the session for Umeng statistics; onPause ends both.
    MobclickAgent.onPageStart(mPageName); // （页面统计）
    MobclickAgent.onResume(this);
}

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timing started in onResume, before pausing the session, mirroring the
        // order in onResume.
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }
}
