package com.jalvemex.zhhy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.utils.Definition;
import com.jalvemex.zhhy.utils.PublicStaticData;
import com.jalvemex.zhhy.utils.UIObserver;
import com.jalvemex.zhhy.utils.UIPublisher;

import org.xutils.x;

/**
 * BaseActivity进行初始化，以及父类方法提取。
 */
public class BaseActivity extends AppCompatActivity implements Definition {

    public int width;        //手机屏幕的宽
    public int height;       //手机屏幕的高
    public float density;   //手机屏幕的密度
    private DisplayMetrics metrics;

    private UIObserver uiObserber;      //观察者
    public Context mContext;                //上下文
    /**
     * Static, so every activity shares one toast and a new message replaces the text on screen
     * instead of queueing another. Made with the application context, so it holds no activity.
     */
    private static Toast toast;               //共用的toast
    private LinearLayout baseLlAddview;       //基类的内容区域
    /**
     * 基类的标题栏。Main screens draw their own bars, so it stays GONE; every screen that uses it
     * names its title, and getMyTitle() shows it.
     */
    private RelativeLayout baseRlTitle;
    private LinearLayout baseLlBack;          //标题栏左侧返回
    private TextView baseTvTitle;             //标题
    private LinearLayout baseLlSearch;        //标题栏右侧图标区域，默认隐藏
    public ImageView mIvRight;                //标题栏右侧图标
    private TextView baseTvEdit;              //标题栏右侧文字，默认隐藏
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // Looked up before x.view().inject, which replaces activity_base on screens with @ContentView.
        baseRlTitle = (RelativeLayout) findViewById(R.id.base_rl_title);
        baseLlBack = (LinearLayout) findViewById(R.id.base_ll_back);
        baseTvTitle = (TextView) findViewById(R.id.base_tv_title);
        baseLlSearch = (LinearLayout) findViewById(R.id.base_ll_search);
        mIvRight = (ImageView) findViewById(R.id.base_iv_right);
        baseTvEdit = (TextView) findViewById(R.id.base_tv_edit);
        // Back closes the screen unless the screen sets a listener of its own.
        baseLlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        x.view().inject(this);
        uiObserber = new UIObserver(this);
        // This container belongs to activity_base, so setView only shows content while that layout
        // stays the content view.
        baseLlAddview = (LinearLayout) findViewById(R.id.ll_base_addview);
        // The session LoginActivity stores; the screens send it as PublicStaticData.id.
        PublicStaticData.id = getSharedPreferences(SP_SYSTEM_CONFIG, MODE_PRIVATE).getString(ACCESS_TOKEN, "");
        // Subscribed here and cancelled in onDestroy; keep the two paired so the publisher never
        // keeps a destroyed activity.
        UIPublisher.getInstance().subscribe(uiObserber);
        mContext = this;
        // FLAG_TRANSLUCENT_STATUS exists from API 19 (KitKat), so older devices keep an opaque
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 向加载父类view中添加内容
     *
     * @param layoutId 要添加的布局文件Id
     */
    public void setView(int layoutId) {
        // A null root drops the layout_ attributes of the inflated layout's root view.
        View view = LayoutInflater.from(this).inflate(layoutId, null);
        baseLlAddview.addView(view);
    }


    /**
     * @return 标题栏的标题，并显示标题栏
     */
    public TextView getMyTitle() {
        baseRlTitle.setVisibility(View.VISIBLE);
        return baseTvTitle;
    }

    /**
     * @return 标题栏左侧返回区域
     */
    public LinearLayout getBackLay() {
        return baseLlBack;
    }

    /**
     * @return 标题栏右侧图标区域（默认隐藏）
     */
    public LinearLayout getSearchLay() {
        return baseLlSearch;
    }

    /**
     * @return 标题栏右侧图标
     */
    public ImageView getmIvRight() {
        return mIvRight;
    }

    /**
     * @return 标题栏右侧文字（默认隐藏）
     */
    public TextView getRightTv() {
        return baseTvEdit;
    }

    /**
     * @return 标题栏的高度，布局完成前为0
     */
    public int getrl_height() {
        return baseRlTitle.getHeight();
    }

    /**
     * 显示toast
     */
    public void show(String content) {
        showToast(content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UIPublisher.getInstance().cancel(uiObserber);

    }

    /**
     *获取程序屏幕大小
     */
    public DisplayMetrics getDisplayMetrics() {
        // Measured once on first call; width, height and density stay 0 until this method has run.
        if (metrics == null) {
            metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            width = metrics.widthPixels;
            height = metrics.heightPixels;
            density = metrics.density;
        }
        return metrics;
    }

    /**
     * 显示toast
     *
     * @param content toast内容
     */
    public void showToast(String content) {
        // Null or empty text is ignored and no toast is shown.
        if (!TextUtils.isEmpty(content)) {
            if (toast == null) {
                toast = Toast.makeText(getApplicationContext(), content, Toast.LENGTH_SHORT);
            } else {
                toast.setText(content);
            }
            toast.show();
        }
    }

    /**
     * 显示toast
     *
     * @param strId toast内容的strings.xml的Id
     */
    public void showToast(int strId) {
        // getString throws Resources.NotFoundException for an unknown id.
        if (!TextUtils.isEmpty(mContext.getResources().getString(strId))) {
            if (toast == null) {
                toast = Toast.makeText(getApplicationContext(), getResources().getString(strId), Toast.LENGTH_SHORT);
            } else {
                toast.setText(getResources().getString(strId));
            }
            toast.show();
        }
    }

    /**
     * @param view 输入框等view
     * @return view内容的字符串String
     */
    public String getTrimString(EditText view) {
        return view.getText().toString().trim();
    }

    /**
     * 不需要传递参数的跳转界面
     * @param cls 目标界面
     */
    public void startActivity(Class<?> cls) {
        Intent intent = new Intent(getBaseContext(), cls);
        startActivity(intent);
    }

    /**
     * 不需要传递参数的跳转界面，并关闭当前界面
     * @param cls 目标界面
     */
    public void startActivityWithFinish(Class<?> cls) {
        Intent intent = new Intent(getBaseContext(), cls);
        startActivity(intent);
        finish();
    }
}
