/*
 * Runs once when the process starts, before any activity. It sets up xUtils, then the crash
 * handler, then JPush, all with the application context.
 */
package com.jalvemex.zhhy.application;

import android.app.Application;

import org.xutils.x;

import cn.jpush.android.api.JPushInterface;

/**
 * 程序入口：初始化xUtils（每个界面的x.view()和每个请求的x.http()都要用到）、异常处理和推送。
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        CrashHandler.getInstance().init(this);
        JPushInterface.init(this);
    }
}
