/*
 * Stand-in for the map SDK's AMap: keeps the camera target, zoom and markers it is given.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

	public LatLng cameraTarget;
	public float zoom;
	public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();

	public void moveCamera(CameraUpdate update) {
		cameraTarget = update.target;
		zoom = update.zoom;
	}

	/**
	 * Returns void; the real addMarker returns the placed Marker.
	 */
	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}
}
