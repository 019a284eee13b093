package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's {@code com.amap.api.location.AMapLocationClientOption},
 * which no registry serves: how a client locates. The stand-in client's fix comes from a setting,
 * so the mode changes nothing, and a single fix is all it ever reports (a setting does not move).
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    private AMapLocationMode mLocationMode = AMapLocationMode.Hight_Accuracy;
    private boolean mOnceLocation;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        mLocationMode = mode;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        mOnceLocation = once;
        return this;
    }
}
