/*
 * Downloads an update package to a fixed file and shows its progress in a dialog; on success it
 * launches the system installer and exits the app. showDialog starts the download through doUpdate
 * before showing and keeps the returned handle in http, so the quit button can cancel it. If the
 * download fails, handleLogin goes to the welcome screen on first use, to the main screen when no
 * token is stored, or to fastLogin, which checks the stored token with the server before opening
 * the main screen. Each of these failure paths also sends a broadcast with the loading screen's
 * action and a FINISH extra.
 */
package com.jalvemex.zhhy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.jalvemex.zhhy.R;
import com.jalvemex.zhhy.activity.LoadingActivity;
import com.jalvemex.zhhy.activity.MainActivity;
import com.jalvemex.zhhy.activity.WelcomeActivity;
import com.jalvemex.zhhy.http.HttpURL;
import com.jalvemex.zhhy.http.HttpXUtils;
import com.jalvemex.zhhy.model.FastLoginBean;
import com.jalvemex.zhhy.utils.Definition;
import com.jalvemex.zhhy.utils.LogUtils;
import com.jalvemex.zhhy.utils.PublicStaticData;
import com.jalvemex.zhhy.utils.SystemUtils;
import com.jalvemex.zhhy.utils.UIPublisher;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 升级提示框
 */
public class LoadApkDialog implements Definition{

    /**
     * Handle of the running download; it stays null until doUpdate runs, and the quit button
     * cancels through it.
     */
    private Callback.Cancelable http;

    /**
     * installApk reads this same path, so the download target and the file handed to the installer
     * always match.
     */
    private String saveFileName = S_APP_DOWNLOAD_PATH + "jalvemex.apk";

    private Context context;
    private final SharedPreferences mSP;
    private Dialog dialog;
    private Window window;
    private TextView mText;
    private TextView mQuit;

    /**
     * The progress bar and the percentage label are both updated from onLoading.
     */
    private final ProgressBar mPar;
    private final TextView mLoading;

    public LoadApkDialog(Context context) {
        this.context = context;
        this.mSP = context.getSharedPreferences(SP_SYSTEM_CONFIG, Context.MODE_PRIVATE);

        dialog = new Dialog(context, R.style.progress_Dialog);

        // 获取Dialog的window，修改Dialog的显示样式
        window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置窗口的对齐方式和显示的位置
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // 动画
        window.setWindowAnimations(R.style.listDialogAnim);

        View view = View.inflate(context, R.layout.load_apk_dialog_layout, null);
        mText = (TextView) view.findViewById(R.id.load_apk_dialog_layout_content_title);
        mQuit = (TextView) view.findViewById(R.id.load_apk_dialog_layout_quit_tv);
        mPar  = (ProgressBar) view.findViewById(R.id.load_apk_dialog_layout_download_progress);
        mLoading = (TextView) view.findViewById(R.id.load_apk_dialog_layout_update_percentage);
        dialog.addContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // 注册监听
        mQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no download has started, http is null and cancel throws; the catch branch
                // still dismisses and exits, so quitting ends the app either way.
                try{
                    http.cancel();
                    dismiss();
                    UIPublisher.getInstance().exit();
                } catch (Exception e){
                    dismiss();
                    UIPublisher.getInstance().exit();
                }
            }
        });
    }

    public void showDialog(String downLoadApkUrl) {
        if(dialog != null) {
            // The download starts before the dialog appears. Outside taps are turned off, but the
            // back key can still close the dialog, and that does not stop the download.
            doUpdate(downLoadApkUrl);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * 隐藏对话框
     */
    public void dismiss() {
        if(dialog != null) {
            if(dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Each call overwrites http, so the quit button can cancel only the most recent download.
     */
    public void doUpdate(String  url){
        http = HttpXUtils.DownLoadFile(url,
            saveFileName,
            null,
            new Callback.ProgressCallback<File>(){
                @Override
                public void onSuccess(File result) {
                    LogUtils.e("x.http", "onSuccess :");
                    installApk();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtils.e("x.http", "onError :" + ex.toString());
                    // On a failed download the app carries on to the normal login routing instead
                    // of installing.
                    handleLogin();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    LogUtils.e("x.http", "onCancelled :");
                }

                @Override
                public void onFinished() {
                    LogUtils.e("x.http", "onFinished :");
                    // xUtils calls onFinished after success, error or cancellation, so the dialog
                    // closes in every case.
                    dismiss();
                }

                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {
                    LogUtils.d("x.http", "onStarted");
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    // Both values are cast to float to avoid integer division: 512 of 2048 bytes
                    // gives 0.25 × 100 = 25, shown as "25%".
                    int percentage = (int)(((float)current/(float)total) * 100);
                    mPar.setProgress(percentage);
                    mLoading.setText(percentage + "%");
                }
            });
    }

    /**
     * 下载完成后 安装
     */
    private void installApk() {
        File apkfile = new File(saveFileName);
        // If the file is missing, the installer is not started and the app does not exit.
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets startActivity work even when context is not an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.fromFile(new File(saveFileName)), "application/vnd.android.package-archive");
        context.startActivity(i);

        UIPublisher.getInstance().exit();
    }

    /**
     * 下载失败后跳转到欢迎界面或主界面
     */
    private void handleLogin() {
        // A missing key reads as true, so a fresh install counts as first use.
        boolean isFirstUse = mSP.getBoolean(IS_FISRT_USE, true);
        // 是否是第一次使用，显示欢迎界面
        if (isFirstUse) {
            Intent intent = new Intent(context, WelcomeActivity.class);
            context.startActivity(intent);

            // Broadcast with the loading screen's action and a FINISH extra for the receiver
            // registered under that action.
            Intent intent1 = new Intent();
            intent1.setAction(LoadingActivity.BROADCAST_ACTION);
            intent1.putExtra("FINISH", "FINISH");
            context.sendBroadcast(intent1);
        } else {
            Intent mIntent = new Intent(context, MainActivity.class);
            // Spaces are removed before the empty check, so a token made only of spaces counts as
            // absent.
            String sessionId = mSP.getString(ACCESS_TOKEN, "").replace(" ", "");
            if(TextUtils.isEmpty(sessionId)){
                context.startActivity(mIntent);

                Intent intent1 = new Intent();
                intent1.setAction(LoadingActivity.BROADCAST_ACTION);
                intent1.putExtra("FINISH", "FINISH");
                context.sendBroadcast(intent1);
            } else{
                fastLogin();
            }
        }
    }
    /**
     * 快速登录
     */
    private void fastLogin() {
        // Every outcome opens the main screen; the response only decides whether the token is
        // kept. Status 0 keeps it and sets the push alias from the stored name. Any other status,
        // a parse exception, an error or a cancellation clears the stored token,
        // PublicStaticData.id and the alias.
        final Intent mIntent = new Intent(context, MainActivity.class);
        // The progress indicator shown here is hidden in onFinished.
        SystemUtils.showPD(context);
        // The stored token goes unchanged into the sessionId query parameter.
        RequestParams params = new RequestParams(HttpURL.JAVA_LOGIN_SESSIONID + "?sessionId=" + mSP.getString(ACCESS_TOKEN, ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    FastLoginBean bean = JSON.parseObject(result, FastLoginBean.class);
                    if (bean.getMsg().getStatus() == 0) {
                        JPushInterface.setAlias(context, 40, mSP.getString(ACCESS_TOKEN_NAME, ""));
                        context.startActivity(mIntent);
                    } else {
                        JPushInterface.deleteAlias(context, 40);
                        PublicStaticData.id = "";
                        mSP.edit().putString(ACCESS_TOKEN, "").commit();
                        context.startActivity(mIntent);
                    }
                    // Reached only when parsing and the status branch complete without throwing.
                    UIPublisher.getInstance().finish();
                } catch (Exception e) {
                    JPushInterface.deleteAlias(context, 40);
                    PublicStaticData.id = "";
                    mSP.edit().putString(ACCESS_TOKEN, "").commit();
                    context.startActivity(mIntent);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                PublicStaticData.id = "";
                JPushInterface.deleteAlias(context, 40);
                mSP.edit().putString(ACCESS_TOKEN, "").commit();
                context.startActivity(mIntent);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                PublicStaticData.id = "";
                JPushInterface.deleteAlias(context, 40);
                mSP.edit().putString(ACCESS_TOKEN, "").commit();
                context.startActivity(mIntent);
            }

            @Override
            public void onFinished() {
                // Runs after every outcome, so the progress indicator is closed and the loading
                // screen is signalled once per request.
                SystemUtils.dismissPD();
                Intent intent = new Intent();
                intent.setAction(LoadingActivity.BROADCAST_ACTION);
                intent.putExtra("FINISH", "FINISH");
                context.sendBroadcast(intent);
            }
        });
    }
}
