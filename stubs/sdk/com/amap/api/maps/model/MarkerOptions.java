/*
 * Stand-in for the map SDK's MarkerOptions: a marker's position and title.
 */
package com.amap.api.maps.model;

public class MarkerOptions {

	public LatLng position;
	public String title;

	public MarkerOptions position(LatLng latLng) {
		position = latLng;
		return this;
	}

	public MarkerOptions title(String text) {
		title = text;
		return this;
	}
}
