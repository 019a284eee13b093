package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/**
 * Stand-in for the AMap 3D map SDK's {@code com.amap.api.maps.CameraUpdate} (the SDK's renderer
 * cannot run here, so it is not on the class path): a move of the camera, made by
 * {@link CameraUpdateFactory} and applied by {@link AMap#moveCamera}.
 */
public abstract class CameraUpdate {

    CameraUpdate() {
    }

    /** The camera after this move, from the camera before it. */
    abstract CameraPosition apply(CameraPosition current);
}
