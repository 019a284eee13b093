package com.jalvemex.zhhy.application;

/**
 * What CrashHandler logs of a crash: the device and the stack trace.
 */
public class CrashInfoModel {
    private DeviceInfo mDeviceInfo;
    private String mCrashInfo;

    public DeviceInfo getmDeviceInfo() {
        return mDeviceInfo;
    }

    public void setmDeviceInfo(DeviceInfo mDeviceInfo) {
        this.mDeviceInfo = mDeviceInfo;
    }

    public String getmCrashInfo() {
        return mCrashInfo;
    }

    public void setmCrashInfo(String mCrashInfo) {
        this.mCrashInfo = mCrashInfo;
    }
}
