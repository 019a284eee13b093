/*
 * Receives push-service broadcasts and branches on the intent action. A registration ID, an
 * arriving notification, a rich-push callback and a connection change are only logged. A custom
 * message, or an opened notification whose extra text contains "push_log", starts MessageActivity
 * with the incoming extras copied onto the new intent. Any exception thrown while handling a
 * broadcast is caught and dropped, so a bad broadcast ends without a crash or a log line.
 */
package com.jalvemex.zhhy.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalvemex.zhhy.activity.MessageActivity;
import com.jalvemex.zhhy.utils.LogUtils;

public class MyReceiver extends BroadcastReceiver {

    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // getExtras may return null. Every branch that reads bundle then throws a
            // NullPointerException, which the catch below swallows; the connection and unhandled
            // branches read only the intent and still run.
            Bundle bundle = intent.getExtras();

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                //用户获得registrationID接受广播
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogUtils.e(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                //接受到推送下来的自定义消息
                LogUtils.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                //默认跳转页面
                Intent i = new Intent(context, MessageActivity.class);
                i.putExtras(bundle);
                // NEW_TASK is required because a receiver's context is not an activity. CLEAR_TOP
                // reuses a MessageActivity already in the task by finishing the activities above
                // it.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                //接收到推送下来的通知
                LogUtils.e(TAG, "[MyReceiver] 接收到推送下来的通知");

                // getInt returns 0 when the key is missing, so a logged ID of 0 may mean there was
                // no ID.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");

                LogUtils.e(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                //用户点击打开了通知
                LogUtils.e(TAG, "[MyReceiver] 用户点击打开了通知");
                LogUtils.e(TAG, bundle.getString("cn.jpush.android.EXTRA"));
                String string = bundle.getString("cn.jpush.android.EXTRA");
                // If the extra is absent, contains() throws and the catch skips the launch; extras
                // without "push_log" open nothing.
                if (string.contains("push_log")) { //打开 下拉通知栏的消息
                    Intent i = new Intent(context, MessageActivity.class);
                    i.putExtras(bundle);
                    // TYPE 203 is added only on this path; the custom-message launch above copies
                    // the bundle without it.
                    i.putExtra("TYPE", 203);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);

                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                //用户收到到RICH PUSH CALLBACK
                LogUtils.e(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                //设备网络连接发生变化
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtils.e(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                //未被处理的消息类型 Unhandled intent
                LogUtils.e(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }
    }

}
