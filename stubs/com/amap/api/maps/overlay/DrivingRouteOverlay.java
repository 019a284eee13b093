package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for {@code com.amap.api.maps.overlay.DrivingRouteOverlay}, the map vendor's demo code
 * that apps copy in (it is in no jar). It puts a driving route on the map: one line from the
 * start through the points of every step of the {@link DrivePath} to the end, and a marker
 * (without title) at the start and at the end.
 */
public class DrivingRouteOverlay {

    private final Context mContext;
    private final AMap mAMap;
    private final LatLng mStart;
    private final LatLng mEnd;
    private final List<LatLng> mPoints = new ArrayList<LatLng>();
    private Marker mStartMarker;
    private Marker mEndMarker;
    private Polyline mPolyline;

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start, LatLonPoint end) {
        mContext = context;
        mAMap = amap;
        mStart = toLatLng(start);
        mEnd = toLatLng(end);
        mPoints.add(mStart);
        for (DriveStep step : path.getSteps()) {
            for (LatLonPoint point : step.getPolyline()) {
                mPoints.add(toLatLng(point));
            }
        }
        mPoints.add(mEnd);
    }

    /**
     * Puts the route's line and its start and end markers on the map.
     */
    public void addToMap() {
        mPolyline = mAMap.addPolyline(new PolylineOptions().addAll(mPoints));
        mStartMarker = mAMap.addMarker(new MarkerOptions().position(mStart));
        mEndMarker = mAMap.addMarker(new MarkerOptions().position(mEnd));
    }

    /**
     * Takes what {@link #addToMap()} put on the map off it again.
     */
    public void removeFromMap() {
        if (mPolyline != null) {
            mPolyline.remove();
            mPolyline = null;
        }
        if (mStartMarker != null) {
            mStartMarker.remove();
            mStartMarker = null;
        }
        if (mEndMarker != null) {
            mEndMarker.remove();
            mEndMarker = null;
        }
    }

    /**
     * Centres the camera on the middle of the box around the route, keeping the zoom level.
     */
    public void zoomToSpan() {
        double south = mPoints.get(0).latitude;
        double north = south;
        double west = mPoints.get(0).longitude;
        double east = west;
        for (LatLng point : mPoints) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            west = Math.min(west, point.longitude);
            east = Math.max(east, point.longitude);
        }
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng((south + north) / 2, (west + east) / 2),
                mAMap.getCameraPosition().zoom));
    }

    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
