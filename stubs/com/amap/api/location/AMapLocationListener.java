package com.amap.api.location;

/**
 * Stand-in for the AMap location SDK's {@code com.amap.api.location.AMapLocationListener},
 * which no registry serves: hears each result of an {@link AMapLocationClient}.
 */
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
