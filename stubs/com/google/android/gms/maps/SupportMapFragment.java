// Stand-in for Google Maps' SupportMapFragment (Google Play services): a fragment whose plain coloured view is the map.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
	private GoogleMap map;
	private final List<OnMapReadyCallback> waiting = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		// No gestures pan or zoom this frame, unlike the Google Maps view.
		FrameLayout view = new FrameLayout(inflater.getContext());
		view.setBackgroundColor(0xFFE8E4DC); // no tiles are drawn
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle state) {
		super.onViewCreated(view, state);
		map = new GoogleMap((ViewGroup) view);
		for (OnMapReadyCallback callback : waiting) hand(callback);
		waiting.clear();
	}

	/** Hands the map to the callback later on the main thread, once the view exists. */
	public void getMapAsync(OnMapReadyCallback callback) {
		if (map == null) waiting.add(callback);
		else hand(callback);
	}

	private void hand(final OnMapReadyCallback callback) {
		new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
	}
}
