package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap 3D map SDK's {@code com.amap.api.maps.model.Polyline} (the SDK's renderer
 * cannot run here, so it is not on the class path): a line on the map, made by
 * {@code AMap.addPolyline} and kept in the map's list of lines.
 */
public class Polyline {

    private final List<LatLng> mPoints;
    private final List<Polyline> mMapPolylines;

    /**
     * Made by the map, which passes its own list of lines; this line is added to it.
     */
    public Polyline(PolylineOptions options, List<Polyline> mapPolylines) {
        mPoints = new ArrayList<LatLng>(options.getPoints());
        mMapPolylines = mapPolylines;
        mMapPolylines.add(this);
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    /**
     * Takes the line off the map.
     */
    public void remove() {
        mMapPolylines.remove(this);
    }
}
