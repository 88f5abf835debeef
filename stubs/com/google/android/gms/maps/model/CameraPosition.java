// Stand-in for Google Maps' CameraPosition (Google Play services): the camera's zoom when asked.
package com.google.android.gms.maps.model;

public class CameraPosition {
	public final float zoom;

	public CameraPosition(float zoom) {
		this.zoom = zoom;
	}
}
