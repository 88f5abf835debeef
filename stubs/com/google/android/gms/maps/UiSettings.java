// Stand-in for Google Maps' UiSettings (Google Play services): no map controls are drawn, so settings change nothing.
package com.google.android.gms.maps;

public class UiSettings {
	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}
}
