/*
 * Stand-in for the map SDK's MapView (a renderer, not rebuilt here): a plain view that takes the
 * lifecycle calls and hands out one AMap that keeps its camera and markers.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

	private final AMap map = new AMap();
	public boolean resumed;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		return map;
	}

	/**
	 * Empty; the real MapView needs this call to create its map.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
		resumed = true;
	}

	public void onPause() {
		resumed = false;
	}

	public void onDestroy() {
		map.markers.clear();
	}
}
