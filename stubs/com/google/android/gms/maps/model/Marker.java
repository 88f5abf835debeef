// Stand-in for Google Maps' Marker (Google Play services): a marker on the map; the map hides its info window and removes it.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public class Marker {
	private final String title;
	private final Consumer<Marker> hideInfo, remove;

	public Marker(MarkerOptions options, Consumer<Marker> hideInfo, Consumer<Marker> remove) {
		title = options.title;
		this.hideInfo = hideInfo;
		this.remove = remove;
	}

	public String getTitle() {
		return title;
	}

	public void hideInfoWindow() {
		hideInfo.accept(this);
	}

	public void remove() {
		remove.accept(this);
	}
}
