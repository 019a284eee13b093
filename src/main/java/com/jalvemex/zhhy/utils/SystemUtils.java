/*
 * Gathers static helpers whose only shared state is mProgressDialog: showPD replaces it with a new
 * dialog that is showing, and dismissPD closes and clears it, so at most one dialog is held at a
 * time. The version helpers read this package's PackageInfo. The two validators match whole
 * strings against fixed patterns. setTextFromRaw reads a raw resource fully into text.
 */
package com.jalvemex.zhhy.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalvemex.zhhy.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 系统工具类：版本信息、格式校验、raw 文本读取，以及各界面共用的一个加载进度框。
 */
public class SystemUtils {

    /**
     * 共用的进度框。showPD 打开，dismissPD 关闭；同一时刻只有一个。
     */
    private static Dialog mProgressDialog;

    /**
     * 显示加载进度框
     */
    public static void showPD(Context context) {
        // A dialog still open from an earlier call is closed first, so the reference never loses
        // a dialog that is showing.
        dismissPD();
        mProgressDialog = new Dialog(context, R.style.progress_Dialog);
        mProgressDialog.setContentView(R.layout.progress_dialog_layout);
        // Back cancels the dialog but a touch outside does not. A dialog cancelled by Back stays
        // referenced until the next dismissPD or showPD.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    /**
     * 关闭加载进度框
     */
    public static void dismissPD() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // Cleared whether or not the dialog was still showing, so a dialog cancelled by Back
            // is released too.
            mProgressDialog = null;
        }
    }

    /**
     * 获取本应用的版本号 versionCode，取不到时返回 0
     */
    public static int getMyAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 获取本应用的版本名 versionName，取不到时返回 ""
     */
    public static String getMyAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 手机号：1 开头，第二位 3、4、5、7、8，共 11 位（与 EditInfoActivity.isCall 的手机部分一致）
     */
    public static boolean isMobileNO(String mobiles) {
        // The whole string must match. Example: 13812345678 passes, while 12812345678 (second
        // digit 2) and any 10-digit number fail. A null argument throws instead of returning
        // false.
        Pattern p = Pattern.compile("^1[34578]\\d{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 密码：必须同时包括数字和字母，长度 6-12 位
     */
    public static boolean isPass(String pass) {
        // The two lookaheads reject a string of only digits or only letters. Example: abc123
        // passes, 123456 and abcdef fail, and abc12 fails at five characters. Any character other
        // than an ASCII letter or digit fails.
        Pattern p = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,12}$");
        Matcher m = p.matcher(pass);
        return m.matches();
    }

    /**
     * 读取 res/raw 下的文本文件（UTF-8）
     *
     * @param rawId 如 R.raw.helpcenter1
     */
    public static String setTextFromRaw(Context context, int rawId) {
        InputStream in = context.getResources().openRawResource(rawId);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A read failure returns empty text instead of throwing, and finally still closes the
            // stream.
            return "";
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
