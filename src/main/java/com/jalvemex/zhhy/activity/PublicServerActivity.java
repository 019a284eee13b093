/*
 * Public-services menu screen. onCreate inflates the layout, binds the eight entry layouts through
 * Butter Knife and wires them in initViews. One onClick handles every tap: it switches on the view
 * id and starts the matching screen. The title-bar layout, shown with a home icon, returns to
 * MainActivity and closes this screen.
 */
package com.jalvemex.zhhy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Bind;

import com.jalvemex.zhhy.R;

/**
 * 公共服务界面
 */
public class PublicServerActivity extends BaseActivity implements View.OnClickListener{
    /**
     * These layouts are filled by the generated view binder and act as tappable menu entries.
     */
    @Bind(R.id.public_server_weather_lay)
    LinearLayout publicServerWeatherLay;
    @Bind(R.id.public_server_express_lay)
    LinearLayout publicServerExpressLay;
    @Bind(R.id.public_server_news_lay)
    LinearLayout publicServerNewsLay;
    @Bind(R.id.public_server_barcode_lay)
    LinearLayout publicServerBarcodeLay;
    @Bind(R.id.public_server_train_lay)
    LinearLayout publicServerTrainLay;
    @Bind(R.id.public_server_calendar_lay)
    LinearLayout publicServerCalendarLay;
    @Bind(R.id.public_server_move_car_lay)
    LinearLayout publicServerMoveCarLay;
    @Bind(R.id.public_server_call_show_lay)
    LinearLayout publicServerCallShowLay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife searches the activity's content, so setView must come before bind.
        setView(R.layout.activity_public_server);
        ButterKnife.bind(this);
        initViews();
    }
    private void initViews(){
        // The title-bar text comes from a string resource.
        getMyTitle().setText(getString(R.string.userdefined_item_public_server));
        // The base title bar's right layout is shown with a home icon and is handled under
        // base_ll_search.
        getSearchLay().setVisibility(View.VISIBLE);
        getmIvRight().setBackgroundResource(R.mipmap.service_home);
        // The activity itself is the single listener for the home button and every entry.
        getSearchLay().setOnClickListener(this);
        publicServerBarcodeLay.setOnClickListener(this);
        publicServerWeatherLay.setOnClickListener(this);
        publicServerExpressLay.setOnClickListener(this);
        publicServerNewsLay.setOnClickListener(this);
        publicServerTrainLay.setOnClickListener(this);
        publicServerCalendarLay.setOnClickListener(this);
        publicServerMoveCarLay.setOnClickListener(this);
        publicServerCallShowLay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case builds its own intent, because the target differs per entry.
        Intent intent;
        switch (v.getId()){
            case R.id.public_server_weather_lay:
                //天气预报
                intent=new Intent(getApplicationContext(),WeatherForecastActivity.class);
                startActivity(intent);
                break;
            case R.id.public_server_express_lay:
                //快递查询
                intent=new Intent(getApplicationContext(),ExpressQueryActivity.class);
                startActivity(intent);
                break;
            case R.id.public_server_news_lay:
                //头条新闻
                intent=new Intent(getApplicationContext(),HourlyNewsActivity.class);
                startActivity(intent);
                break;
            case R.id.public_server_barcode_lay:
                //条码查询
                intent=new Intent(getApplicationContext(),BarCodeQueryActivity.class);
                startActivity(intent);
                break;
            case R.id.public_server_train_lay:
                //火车时刻
                intent=new Intent(getApplicationContext(),TrainQueryActivity.class);
                startActivity(intent);
                break;
            case R.id.public_server_calendar_lay:
                //万年历
                intent=new Intent(getApplicationContext(),CalendarActivity.class);
                startActivity(intent);
                break;
            // Going home starts MainActivity and finishes this screen, so Back does not return to
            // it.
            case R.id.base_ll_search:
                //返回首页
                Intent intent1=new Intent(getApplicationContext(),MainActivity.class);
                startActivity(intent1);
                finish();
                break;
        }
    }
}
