package com.amap.api.maps;

import android.util.DisplayMetrics;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap 3D map SDK's {@code com.amap.api.maps.AMap} (the SDK's renderer cannot
 * run here, so it is not on the class path). The map of a {@link MapView}: it keeps its camera,
 * its markers and lines, and its marker click listener, and draws nothing.
 * <p>
 * A tap on the view goes to the topmost marker whose picture covers the tapped point (a square
 * of {@value #BARE_MARKER_DP}dp when it has no picture). The view places points by the Web
 * Mercator projection: the world is 256dp wide at zoom 0 and doubles with each zoom level, and
 * the camera's target is the middle of the view. Tilt and bearing are kept but not applied.
 */
public class AMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private static final float TILE_DP = 256f;
    private static final int BARE_MARKER_DP = 24;

    private final MapView mMapView;
    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private final List<Polyline> mPolylines = new ArrayList<Polyline>();
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private OnMarkerClickListener mOnMarkerClickListener;

    AMap(MapView mapView) {
        mMapView = mapView;
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options, mMarkers);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline(options, mPolylines);
    }

    /**
     * Removes every marker and line.
     */
    public void clear() {
        mMarkers.clear();
        mPolylines.clear();
    }

    /**
     * The markers on the map, in the order they were added.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<Marker>(mMarkers);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        mCameraPosition = update.apply(mCameraPosition);
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    /**
     * A tap at this point of the view: the marker under it, if any, is reported to the listener.
     */
    void onTap(float x, float y) {
        if (mOnMarkerClickListener == null) {
            return;
        }
        DisplayMetrics metrics = mMapView.getResources().getDisplayMetrics();
        double scale = TILE_DP * metrics.density * Math.pow(2, mCameraPosition.zoom);
        double centreX = worldX(mCameraPosition.target, scale);
        double centreY = worldY(mCameraPosition.target, scale);
        for (int i = mMarkers.size() - 1; i >= 0; i--) {
            Marker marker = mMarkers.get(i);
            MarkerOptions options = marker.getOptions();
            if (options.getPosition() == null) {
                continue;
            }
            double sx = mMapView.getWidth() / 2.0 + worldX(options.getPosition(), scale) - centreX;
            double sy = mMapView.getHeight() / 2.0 + worldY(options.getPosition(), scale) - centreY;
            float width = BARE_MARKER_DP * metrics.density;
            float height = width;
            if (options.getIcon() != null && options.getIcon().getBitmap() != null) {
                width = options.getIcon().getWidth();
                height = options.getIcon().getHeight();
            }
            double left = sx - options.getAnchorU() * width;
            double top = sy - options.getAnchorV() * height;
            if (x >= left && x <= left + width && y >= top && y <= top + height) {
                mOnMarkerClickListener.onMarkerClick(marker);
                return;
            }
        }
    }

    private static double worldX(LatLng point, double scale) {
        return (point.longitude + 180) / 360 * scale;
    }

    private static double worldY(LatLng point, double scale) {
        double sin = Math.sin(Math.toRadians(point.latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale;
    }
}
