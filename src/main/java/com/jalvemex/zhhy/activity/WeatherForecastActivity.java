/*
 * Shows the weather for PublicStaticData.cityName. onCreate shows that city name at once and calls
 * getData. getData sends the name to JAVA_QUERY_WEATHER. On status 0 the callback fills the
 * current-weather text views and rebuilds dailyList. The SimpleAdapter maps the "day" key to text1
 * and the "weather" key to text2 of simple_list_item_2, one row per map.
 */
package com.jalvemex.zhhy.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.jalvemex.zhhy.Bean.WeatherBean;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.http.HttpURL;
import com.jalvemex.zhhy.utils.GetHttp;
import com.jalvemex.zhhy.utils.PublicStaticData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 天气预报：当前城市（PublicStaticData.cityName）的实时天气和未来几天的预报
 */
public class WeatherForecastActivity extends BaseActivity {

    private TextView mCity, mNow, mDetail;
    private ListView mDailyLv;
    /**
     * Each map holds exactly the keys "day" and "weather", which are the from-keys given to the
     * SimpleAdapter.
     */
    private List<Map<String, String>> dailyList = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_weather_forecast);
        getMyTitle().setText(R.string.weather_forecast_title);
        mCity = (TextView) findViewById(R.id.weather_city_tv);
        mNow = (TextView) findViewById(R.id.weather_now_tv);
        mDetail = (TextView) findViewById(R.id.weather_detail_tv);
        mDailyLv = (ListView) findViewById(R.id.weather_daily_lv);
        adapter = new SimpleAdapter(this, dailyList, android.R.layout.simple_list_item_2,
                new String[]{"day", "weather"}, new int[]{android.R.id.text1, android.R.id.text2});
        mDailyLv.setAdapter(adapter);
        // Placeholder until the response arrives and replaces it with the server's city name.
        mCity.setText(PublicStaticData.cityName);
        getData();
    }

    private void getData() {
        RequestParams params = new RequestParams();
        // The city name is read when the request is built, so a change made after this call does
        // not affect it.
        params.addBodyParameter("city", PublicStaticData.cityName);
        GetHttp.getHttp().send(HttpRequest.HttpMethod.GET, HttpURL.JAVA_QUERY_WEATHER, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    WeatherBean bean = JSONObject.parseObject(responseInfo.result, WeatherBean.class);
                    if (bean.getStatus() == 0) {
                        WeatherBean.ResultBean result = bean.getResult();
                        mCity.setText(result.getCity());
                        // For example, weather "晴" and temp "20" give "晴  20℃".
                        mNow.setText(result.getWeather() + "  " + result.getTemp() + "℃");
                        mDetail.setText("湿度 " + result.getHumidity() + "%  " + result.getWinddirect() + " "
                                + result.getWindpower() + "\n更新于 " + result.getUpdatetime());
                        // Cleared only on status 0, so a failed response keeps the rows already
                        // shown.
                        dailyList.clear();
                        // A null daily list throws here; the catch below shows the exception text.
                        for (WeatherBean.ResultBean.DailyBean daily : result.getDaily()) {
                            Map<String, String> map = new HashMap<>();
                            map.put("day", daily.getDate() + "  " + daily.getWeek());
                            // For example, templow 10 and temphigh 20 give "… 10~20℃" after the
                            // weather text.
                            map.put("weather", daily.getWeather() + "  " + daily.getTemplow() + "~" + daily.getTemphigh() + "℃");
                            dailyList.add(map);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        show(bean.getMsg());
                    }
                } catch (Exception e) {
                    show("" + e);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                show(s);
            }
        });
    }
}
