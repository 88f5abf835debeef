// Stand-in for Google Maps' Projection (Google Play services): Web Mercator, 256 dp tiles, camera target at the view centre.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

public class Projection {
	private final View view;
	private final LatLng target;
	private final float zoom;

	Projection(View view, LatLng target, float zoom) {
		this.view = view;
		this.target = target;
		this.zoom = zoom;
	}

	/** The screen point, in pixels of the map view, of a position. */
	public Point toScreenLocation(LatLng position) {
		// Bearing and tilt are ignored here, unlike Google Maps, whose projection accounts for
		// both.
		double world = 256 * view.getResources().getDisplayMetrics().density * Math.pow(2, zoom);
		double x = (position.longitude - target.longitude) / 360 * world + view.getWidth() / 2.0;
		double y = (y(position.latitude) - y(target.latitude)) * world + view.getHeight() / 2.0;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	private static double y(double latitude) {
		double s = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
		return -Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}
}
