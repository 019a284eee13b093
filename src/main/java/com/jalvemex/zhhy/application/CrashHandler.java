/*
 * Catches exceptions that no thread handles, writes the stack trace with app and device details as
 * JSON to logcat and to a text file on external storage, then ends the process. init must run
 * first: it stores the application context used by logging, the foreground check and the restart,
 * and installs the single instance as default handler. If the app's process is in the foreground,
 * MainActivity is relaunched before the process kills itself; otherwise it exits.
 */
package com.jalvemex.zhhy.application;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.jalvemex.zhhy.activity.MainActivity;
import com.jalvemex.zhhy.utils.FileLogger;
import com.jalvemex.zhhy.utils.MyDateUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class CrashHandler implements Thread.UncaughtExceptionHandler{

    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    //CrashHandler实例
    private static CrashHandler INSTANCE;

    //程序的Context对象
    private Context mContext;

    /**
     * Built once when the class loads; the trailing slash matters because file names are appended
     * to it directly.
     */
    public static final String S_CRASH_LOG_PATH = Environment.getExternalStorageDirectory()+"/zhhk/log/";

    //保证只有一个CrashHandler实例
    private CrashHandler() {

    }

    /**
     * Synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized CrashHandler getInstance(){
        if (INSTANCE == null)
            INSTANCE = new CrashHandler();

        return INSTANCE;
    }

    /**
     * 初始化，并设为默认的异常处理器
     */
    public void init(Context ctx) {
        // The application context is kept rather than the given one, so the handler does not hold
        // on to an activity.
        mContext = ctx.getApplicationContext();
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }


    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // mkdirs also creates any missing parent folders, so the log file below has a directory to
        // go into.
        File file = new File(S_CRASH_LOG_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }

        CrashInfoModel crashModel =new CrashInfoModel();

        crashModel.setmDeviceInfo(deviceInfoCollection());

        crashModel.setmCrashInfo(Log.getStackTraceString(ex));

        String logString = JSON.toJSONString(crashModel);

        Log.e("异常",logString);

        FileLogger logger = null;
        try {
            // The file name comes from the current time in whole seconds, passed as a string with
            // the pattern, plus .txt, so two crashes in one second share a name. A failed write is
            // only printed, so shutdown still goes on.
            logger = new FileLogger(new File(S_CRASH_LOG_PATH+MyDateUtils.timeStampToData(System.currentTimeMillis()/1000+"", "yyyy-MM-dd HH:mm:ss")+".txt"),true);
            logger.doLog(logString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try{
            // An OutOfMemoryError or BadTokenException skips the restart below: the process exits
            // here, as in the background.
            if (ex instanceof OutOfMemoryError) {
               System.exit(0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            if (ex instanceof WindowManager.BadTokenException) {
               System.exit(0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        ex.printStackTrace();

        if (isAppOnForeground()){
            Log.e("重启","执行了");
            Intent intent = new Intent ();
            intent.setClass(mContext, MainActivity.class);
            // The new-task flag is needed because the activity is started from the application
            // context, which has no task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }else{
            System.exit(0);
        }
    }

    /**
     * 收集设备参数信息
     */
    private DeviceInfo deviceInfoCollection() {
        DeviceInfo deviceInfo = new DeviceInfo();
        PackageManager pm = mContext.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        deviceInfo.setVersionName(pi.versionName);
        deviceInfo.setVersionCode(pi.versionCode);
        deviceInfo.setDeviceModel(Build.MODEL);
        deviceInfo.setDeviceSDK(Build.VERSION.SDK_INT);
        deviceInfo.setDeviceRelease(Build.VERSION.RELEASE);
        return deviceInfo;
    }

    /**
     * Returns true only when a running process named like the package has foreground importance; a
     * null process list counts as background.
     */
    private boolean isAppOnForeground() {

        boolean isOnForeground = false;
        ActivityManager activityManager =
                (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = mContext.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return isOnForeground;
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcesses.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
            if (appProcess.processName.equals(packageName) && appProcess.importance ==
                    ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isOnForeground = true;
                break;
            }
        }
        return isOnForeground;
    }


}
