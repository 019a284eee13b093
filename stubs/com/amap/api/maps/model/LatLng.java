package com.amap.api.maps.model;

/**
 * Stand-in for the AMap 3D map SDK's {@code com.amap.api.maps.model.LatLng} (the SDK's renderer
 * cannot run here, so it is not on the class path): a point in decimal degrees.
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
