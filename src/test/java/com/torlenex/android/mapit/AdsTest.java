/*
 * Robolectric tests for the ad area of MenuScreen and MainActivity: the o2.i_2 child of ad_layout
 * must stay hidden while the fallback ad_image shows, and whether tapping that image starts the
 * store page depends on connectivity and elapsed time. Tests set connectivity through the shadow
 * ConnectivityManager and advance the main looper's clock, so the gaps between checks are part of
 * what they pin down.
 */
package com.torlenex.android.mapit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	static void network(boolean on) {
		// A connected Wi-Fi network when on, no active network at all when off.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(on
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
				: null);
	}

	static View banner(Activity a) {
		ViewGroup ads = a.findViewById(R.id.ad_layout);
		for (int i = 0; i < ads.getChildCount(); i++) if (ads.getChildAt(i) instanceof o2.i_2) return ads.getChildAt(i);
		return null;
	}

	static Intent tapImage(Activity a) {
		a.findViewById(R.id.ad_image).performClick();
		// Null when the click started no activity.
		return shadowOf(a).getNextStartedActivity();
	}

	static void idleFor(int seconds) {
		// Runs every main-looper task due within that much simulated time, delayed ones included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void menuShowsTheFallbackImageAndRetries() {
		network(false);
		MenuScreen menu = Robolectric.buildActivity(MenuScreen.class).setup().get();
		idleFor(1);
		assertEquals(View.GONE, banner(menu).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.ad_image).getVisibility());
		assertNull(tapImage(menu));

		network(true);
		// With the network back, 25 more seconds (26 in all) are not yet enough; by 31 seconds the
		// tap opens the store page.
		idleFor(25);
		assertNull(tapImage(menu));
		idleFor(6);
		Intent store = tapImage(menu);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("com.torlenex.android.polarisnavigation", store.getData().getQueryParameter("id"));
	}

	@Test
	public void mapScreenShowsItsOwnFallbackImageAndRetries() {
		// Minimal extras for the map screen; the network is left as the test starts.
		MainActivity map = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("latitude", 1.0).putExtra("longitude", 2.0)).setup().get();
		idleFor(1);
		assertEquals(View.GONE, banner(map).getVisibility());
		assertEquals(View.VISIBLE, map.findViewById(R.id.ad_image).getVisibility());
		Intent store = tapImage(map);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("play.google.com", store.getData().getHost());

		// After 16 seconds offline the same tap starts nothing.
		network(false);
		idleFor(16);
		assertNull(tapImage(map));
	}
}
