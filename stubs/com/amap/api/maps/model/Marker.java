package com.amap.api.maps.model;

import java.util.List;

/**
 * Stand-in for the AMap 3D map SDK's {@code com.amap.api.maps.model.Marker} (the SDK's renderer
 * cannot run here, so it is not on the class path): a marker on the map, made by
 * {@code AMap.addMarker} from its options and kept in the map's list of markers.
 */
public class Marker {

    private final MarkerOptions mOptions;
    private final List<Marker> mMapMarkers;

    /**
     * Made by the map, which passes its own list of markers; this marker is added to it.
     */
    public Marker(MarkerOptions options, List<Marker> mapMarkers) {
        mOptions = new MarkerOptions()
                .position(options.getPosition())
                .title(options.getTitle())
                .icon(options.getIcon())
                .anchor(options.getAnchorU(), options.getAnchorV());
        mMapMarkers = mapMarkers;
        mMapMarkers.add(this);
    }

    public String getTitle() {
        return mOptions.getTitle();
    }

    public LatLng getPosition() {
        return mOptions.getPosition();
    }

    public void setIcon(BitmapDescriptor icon) {
        mOptions.icon(icon);
    }

    /**
     * What the marker is now: position, title, picture and anchor.
     */
    public MarkerOptions getOptions() {
        return mOptions;
    }

    /**
     * Takes the marker off the map.
     */
    public void remove() {
        mMapMarkers.remove(this);
    }
}
