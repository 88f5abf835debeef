// Stand-in for Google Maps' LatLng (Google Play services): a latitude (e) and longitude (f) in degrees.
package com.google.android.gms.maps.model;

public final class LatLng {
	public final double e, f;

	public LatLng(double latitude, double longitude) {
		e = latitude;
		f = longitude;
	}
}
