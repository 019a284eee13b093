/*
 * A plain holder for the app's version name and code and for the device model, SDK level and OS
 * release. CrashInfoModel carries one next to the stack trace. Fields left unset stay null, or 0
 * for the two ints.
 */
package com.jalvemex.zhhy.application;

/**
 * The app version and the device a crash happened on.
 */
public class DeviceInfo {
    private String versionName;
    private int versionCode;
    private String deviceModel;
    /**
     * The OS appears twice: deviceSDK as an integer level and deviceRelease as text.
     */
    private int deviceSDK;
    private String deviceRelease;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public int getDeviceSDK() {
        return deviceSDK;
    }

    public void setDeviceSDK(int deviceSDK) {
        this.deviceSDK = deviceSDK;
    }

    public String getDeviceRelease() {
        return deviceRelease;
    }

    public void setDeviceRelease(String deviceRelease) {
        this.deviceRelease = deviceRelease;
    }
}
