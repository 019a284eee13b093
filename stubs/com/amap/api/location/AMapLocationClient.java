package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AMap location SDK's {@code com.amap.api.location.AMapLocationClient}, which
 * no registry serves. The device's position is a setting: the system properties
 * {@code zhhy.location.lat} and {@code zhhy.location.lng} (decimal degrees). Each
 * {@link #startLocation()} reports once, posted to the main looper, a fix at those coordinates
 * (error code 0), or, when either property is unset, a result with error code 12 and no
 * coordinates.
 */
public class AMapLocationClient {

    public static final String PROPERTY_LAT = "zhhy.location.lat";
    public static final String PROPERTY_LNG = "zhhy.location.lng";
    /** Error code reported when no position is set. */
    public static final int ERROR_NO_FIX = 12;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        mContext = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
        String lat = System.getProperty(PROPERTY_LAT);
        String lng = System.getProperty(PROPERTY_LNG);
        final AMapLocation location;
        if (lat == null || lng == null) {
            location = new AMapLocation(ERROR_NO_FIX, 0, 0);
        } else {
            location = new AMapLocation(AMapLocation.LOCATION_SUCCESS,
                    Double.parseDouble(lat), Double.parseDouble(lng));
        }
        final AMapLocationListener listener = mListener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(location);
            }
        });
    }
}
