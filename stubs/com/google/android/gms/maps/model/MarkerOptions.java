// Stand-in for Google Maps' MarkerOptions (Google Play services): icon, title, anchor and position of a marker to add.
package com.google.android.gms.maps.model;

public class MarkerOptions {
	String title;
	LatLng position;
	BitmapDescriptor icon;
	/**
	 * Default 0, 0 here; Google Maps defaults to 0.5, 1.
	 */
	float anchorU, anchorV;

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}
}
