/*
 * Robolectric tests of the settings screen. It is opened from the menu screen and from the map,
 * and the tests check the default unit and animation values. The ad privacy row must post work,
 * and choosing another unit must change the distance shown in the map's title after the map
 * resumes. Another test shows that a stored purchase removes the ad entry. The helpers wait for
 * the preference fragment to be attached and find a row by its shown title.
 */
package com.torlenex.android.mapit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	static PreferenceFragmentCompat settings(Activity a) {
		// The fragment transaction is committed through the main looper, so idling first is needed
		// before the container holds the fragment.
		shadowOf(Looper.getMainLooper()).idle();
		return (PreferenceFragmentCompat) ((AppPreferences) a).getSupportFragmentManager().findFragmentById(R.id.container);
	}

	static View row(PreferenceFragmentCompat f, int title) {
		// Only rows currently laid out are searched, so a preference off screen gives null and the
		// later performClick throws.
		ViewGroup list = f.getListView();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = list.getChildAt(i).findViewById(android.R.id.title);
			if (t != null && t.getText().toString().equals(f.getString(title))) return list.getChildAt(i);
		}
		return null;
	}

	@Test
	public void settingsFromBothMenusChangeTheMapUnit() {
		MenuScreen menu = Robolectric.buildActivity(MenuScreen.class).setup().get();
		shadowOf(menu).clickMenuItem(R.id.menu_settings);
		Intent fromMenu = shadowOf(menu).getNextStartedActivity();
		assertEquals(AppPreferences.class.getName(), fromMenu.getComponent().getClassName());

		// The permission and an enabled GPS provider let the map take the simulated fix at the end
		// of the test.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = menu.getSystemService(LocationManager.class);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ActivityController<MainActivity> map = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("latitude", 48.8584).putExtra("longitude", 2.2945)).setup();
		shadowOf(map.get()).clickMenuItem(R.id.settings);
		Intent fromMap = shadowOf(map.get()).getNextStartedActivity();
		assertEquals(AppPreferences.class.getName(), fromMap.getComponent().getClassName());
		// The map stays paused and stopped while settings are open, as behind another screen, and
		// resumes later to pick up the new unit.
		map.pause().stop();

		AppPreferences prefs = Robolectric.buildActivity(AppPreferences.class, fromMap).setup().get();
		PreferenceFragmentCompat f = settings(prefs);
		ListPreference unit = f.findPreference("unit_pref");
		ListPreference animation = f.findPreference("animation_pref");
		// The defaults are si and no, and both must also appear among the entry values, or the
		// lists could not show them as selected.
		assertEquals("si", unit.getValue());
		assertEquals("no", animation.getValue());
		assertTrue(Arrays.asList(unit.getEntryValues()).contains("si"));
		assertTrue(Arrays.asList(animation.getEntryValues()).contains("no"));
		assertTrue(f.findPreference("ad_pref") instanceof AdvertisingPreference);

		row(f, R.string.ad_privacy).performClick();
		// The ad privacy click only queues work on the main looper, which the next idle runs.
		assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
		shadowOf(Looper.getMainLooper()).idle();

		row(f, R.string.units).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// Picks the second entry, whatever it is; the only requirement is that it differs from si.
		choices.performItemClick(choices.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals("si", unit.getValue());

		ViewGroup toolbar = prefs.findViewById(R.id.toolbar);
		for (int i = 0; i < toolbar.getChildCount(); i++)
			if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
		assertTrue(prefs.isFinishing());

		map.start().resume();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(48.8606);
		fix.setLongitude(2.3376);
		shadowOf(lm).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		// After the unit change the map, fed a fix near the viewed place, must end its title
		// distance in " mi".
		assertTrue(map.get().getSupportActionBar().getTitle().toString().endsWith(" mi"));
	}

	@Test
	public void adEntryOnlyForUnpaidUsers() {
		RuntimeEnvironment.getApplication().getSharedPreferences("purchase_pref", 0).edit()
				.putBoolean("appIsPurchased", true).commit();
		AppPreferences prefs = Robolectric.buildActivity(AppPreferences.class).setup().get();
		PreferenceFragmentCompat f = settings(prefs);
		assertNull(f.findPreference("ad_pref"));
		assertNotNull(f.findPreference("unit_pref"));
	}
}
