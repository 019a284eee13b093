package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap 3D map SDK's {@code com.amap.api.maps.model.PolylineOptions} (the SDK's
 * renderer cannot run here, so it is not on the class path): the points of a new line.
 */
public class PolylineOptions {

    private final List<LatLng> mPoints = new ArrayList<LatLng>();

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            mPoints.add(point);
        }
        return this;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }
}
