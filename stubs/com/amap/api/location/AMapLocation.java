package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's {@code com.amap.api.location.AMapLocation}, which no
 * registry serves: one result of an {@link AMapLocationClient}, a fix or an error code.
 */
public class AMapLocation {

    /** No error: the coordinates are a fix. */
    static final int LOCATION_SUCCESS = 0;
    /** Location type of a fix from satellites. */
    private static final int LOCATION_TYPE_GPS = 1;

    private final int mErrorCode;
    private final double mLatitude;
    private final double mLongitude;

    AMapLocation(int errorCode, double latitude, double longitude) {
        mErrorCode = errorCode;
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * Where the fix came from; a fix given by the setting counts as a satellite fix.
     */
    public int getLocationType() {
        return LOCATION_TYPE_GPS;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    /**
     * Accuracy in metres; a given fix is exact.
     */
    public float getAccuracy() {
        return 0f;
    }
}
