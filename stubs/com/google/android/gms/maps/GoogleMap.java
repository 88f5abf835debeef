// Stand-in for Google Maps' GoogleMap (Google Play services): camera, map type, markers and info windows over a plain view.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_TERRAIN = 3;
	public static final int MAP_TYPE_HYBRID = 4;

	private final ViewGroup view;
	private final UiSettings settings = new UiSettings();
	private final List<Marker> markers = new ArrayList<>();
	private LatLng target = new LatLng(0, 0);
	private float zoom;
	private int type = MAP_TYPE_NORMAL;
	private InfoWindowAdapter adapter;
	private OnInfoWindowClickListener clickListener;
	private OnCameraMoveListener moveListener;
	private View info;
	private Marker infoMarker;

	public GoogleMap(ViewGroup view) {
		this.view = view;
	}

	public Marker addMarker(MarkerOptions options) {
		// The marker is only listed here and never drawn, unlike Google Maps; its icon, position
		// and anchor go unused.
		Marker marker = new Marker(options, this::hide, this::remove);
		markers.add(marker);
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		target = update.target;
		zoom = update.zoom;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (moveListener != null) moveListener.onCameraMove();
		});
	}

	public void clear() {
		markers.clear();
		hide(infoMarker);
	}

	public CameraPosition getCameraPosition() {
		// Only the zoom is carried here, unlike Google Maps, whose position also gives target,
		// tilt and bearing.
		return new CameraPosition(zoom);
	}

	public Projection getProjection() {
		return new Projection(view, target, zoom);
	}

	public UiSettings getUiSettings() {
		return settings;
	}

	public void setMapType(int type) {
		this.type = type;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		this.adapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		clickListener = listener;
	}

	public void setOnCameraMoveListener(OnCameraMoveListener listener) {
		moveListener = listener;
	}

	/**
	 * For tests (there is no touch on markers here): taps the marker with this title, showing the
	 * adapter's info window in the map view; a click on that window goes to the click listener.
	 * False when no marker has the title.
	 */
	public boolean tapMarker(String title) {
		for (final Marker marker : markers) {
			if (!Objects.equals(title, marker.getTitle())) continue;
			hide(infoMarker);
			View window = adapter == null ? null : adapter.getInfoWindow(marker);
			if (window == null && adapter != null) window = adapter.getInfoContents(marker);
			if (window != null) {
				window.setOnClickListener(v -> {
					if (clickListener != null) clickListener.onInfoWindowClick(marker);
				});
				// The window sits at the view centre here, unlike Google Maps, which draws it
				// above the marker.
				view.addView(window, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
				info = window;
				infoMarker = marker;
			}
			return true;
		}
		return false;
	}

	private void hide(Marker marker) {
		if (marker == null || marker != infoMarker) return;
		view.removeView(info);
		info = null;
		infoMarker = null;
	}

	private void remove(Marker marker) {
		markers.remove(marker);
		hide(marker);
	}

	/** Info window click listener. */
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	/** Info window adapter: getInfoWindow gives the whole window, else getInfoContents its contents. */
	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	/** Camera move listener. */
	public interface OnCameraMoveListener {
		void onCameraMove();
	}
}
