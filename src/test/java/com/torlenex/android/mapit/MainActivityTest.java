/*
 * Robolectric tests for the map screen. open builds MainActivity with a target's latitude,
 * longitude and address, waits for the fragment's asynchronous map and keeps it and the fragment's
 * view in fields that the helpers read, so each test calls open or builds the activity itself
 * first. Location fixes go through the shadow LocationManager and the looper is idled after each
 * step, so the activity's callbacks have run before anything is checked.
 */
package com.torlenex.android.mapit;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import androidx.preference.PreferenceManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import java.lang.reflect.Field;
import java.time.Duration;
import maptools.TargetAnimationView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  private static final LatLng TARGET = new LatLng(48.8584, 2.2945);
  private final Application app = RuntimeEnvironment.getApplication();
  private final LocationManager lm = app.getSystemService(LocationManager.class);
  /**
   * Both set by open and null before it.
   */
  private GoogleMap map;
  private ViewGroup mapView;

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private MainActivity open(boolean located) {
    // Permission is granted only in the located case; the GPS provider follows the same flag.
    if (located) shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
    shadowOf(lm).setProviderEnabled(GPS_PROVIDER, located);
    Intent intent = new Intent(app, MainActivity.class).putExtra("latitude", TARGET.latitude)
        .putExtra("longitude", TARGET.longitude).putExtra("address", "Champ de Mars, Paris");
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    idle();
    SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
    // The callback arrives through the main looper, hence the idle after it.
    fragment.getMapAsync(m -> map = m);
    idle();
    mapView = (ViewGroup) fragment.getView();
    return activity;
  }

  private void fix(double lat, double lng) {
    Location location = new Location(GPS_PROVIDER);
    location.setLatitude(lat);
    location.setLongitude(lng);
    shadowOf(lm).simulateLocation(location);
    idle();
  }

  private void assertCamera(LatLng at, float zoom) {
    // The point must project to the map view's centre, rounded to whole pixels, and the zoom must
    // match exactly.
    assertEquals(new Point(Math.round(mapView.getWidth() / 2f), Math.round(mapView.getHeight() / 2f)), map.getProjection().toScreenLocation(at));
    assertEquals(zoom, map.getCameraPosition().zoom, 0);
  }

  private String text(int id) {
    return ((TextView) mapView.findViewById(id)).getText().toString();
  }

  private static String title(MainActivity activity) {
    return String.valueOf(activity.getSupportActionBar().getTitle());
  }

  @Test
  public void mapShowsTargetInfoAndDistanceInDrawerUnits() {
    MainActivity activity = open(true);
    assertCamera(TARGET, 15);
    assertTrue(map.tapMarker("Target"));
    assertEquals("Target Position", text(R.id.title));
    assertEquals("Champ de Mars, Paris", text(R.id.address));
    assertEquals("Lat: 48.8584\u00B0\nLng: 2.2945\u00B0", text(R.id.coordinates));
    // Before any fix there is no My Position marker to tap.
    assertFalse(map.tapMarker("My Position"));
    fix(48.8584, 3.2945);
    assertTrue(map.tapMarker("My Position"));
    // One degree of longitude at 48.8584 is 73157.19 m; the drawer's unit buttons reformat that
    // one figure as 45.458 mi (/ 1609.344), 240017.0 ft (240017.03 rounded) and 73157.19 m, and km
    // gives the first text back.
    assertEquals("Distance = 73.157 km", title(activity));
    activity.findViewById(R.id.mile_scale).performClick();
    assertEquals("Distance = 45.458 mi", title(activity));
    activity.findViewById(R.id.ft_scale).performClick();
    assertEquals("Distance = 240017.0 ft", title(activity));
    activity.findViewById(R.id.meter_scale).performClick();
    assertEquals("Distance = 73157.19 m", title(activity));
    activity.findViewById(R.id.km_scale).performClick();
    assertEquals("Distance = 73.157 km", title(activity));
  }

  @Test
  public void menuSetsMapTypeAndMovesCamera() throws Exception {
    MainActivity activity = open(true);
    // The map type is read from a private field by reflection; 1 to 4 are the normal, satellite,
    // terrain and hybrid map types.
    Field type = GoogleMap.class.getDeclaredField("type");
    type.setAccessible(true);
    int[][] items = {{R.id.map_view, 1}, {R.id.satellite_view, 2}, {R.id.terrain_view, 3}, {R.id.hybrid_view, 4}};
    for (int[] item : items) {
      shadowOf(activity).clickMenuItem(item[0]);
      assertEquals(item[1], type.getInt(map));
    }
    shadowOf(activity).clickMenuItem(R.id.my_position);
    // Before any fix, asking for my position only shows the waiting alert.
    assertEquals(app.getString(R.string.waiting_for_satellite_reception),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    fix(47.0, 2.0);
    shadowOf(activity).clickMenuItem(R.id.my_position);
    // The fix is shown at zoom 11, the target at 15.
    assertCamera(new LatLng(47.0, 2.0), 11);
    shadowOf(activity).clickMenuItem(R.id.target_position);
    assertCamera(TARGET, 15);
  }

  @Test
  public void milesPreferenceAndTargetOverlayThatFollowsTheCamera() {
    // Committed before open so the activity reads miles and the animation setting as it starts.
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString("unit_pref", "us").putString("animation_pref", "yes").commit();
    MainActivity activity = open(true);
    fix(48.8584, 3.2945);
    // The title is set from the fix alone, without tapping a marker.
    assertEquals("Distance = 45.458 mi", title(activity));
    // Half of the overlay's 124dp side, in pixels.
    int half = MenuScreen.dpToPx(124, activity) / 2;
    for (LatLng camera : new LatLng[] {TARGET, new LatLng(48.86, 2.3)}) {
      map.moveCamera(CameraUpdateFactory.newLatLngZoom(camera, 15));
      idle();
      View overlay = null;
      for (int i = 0; i < mapView.getChildCount(); i++) {
        // The last TargetAnimationView among the map view's children is kept; if there is none,
        // getLayoutParams below fails.
        if (mapView.getChildAt(i) instanceof TargetAnimationView) overlay = mapView.getChildAt(i);
      }
      FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) overlay.getLayoutParams();
      // Margins plus half the side equal the target's screen point, so the overlay stays centred
      // on the target after each camera move.
      assertEquals(map.getProjection().toScreenLocation(TARGET), new Point(at.leftMargin + half, at.topMargin + half));
    }
  }

  @Test
  public void withoutLocationOrNetworkDialogsShowAndDrawerHides() {
    // No active network here and, through open(false), no permission and GPS off.
    shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    MainActivity activity = open(false);
    assertEquals(View.GONE, activity.findViewById(R.id.drawer).getVisibility());
    Dialog gps = null, network = null;
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      // Every shown dialog is expected to carry a gps_service_is_off view; its text tells the GPS
      // and network prompts apart.
      String message = ((TextView) dialog.findViewById(R.id.gps_service_is_off)).getText().toString();
      if (message.equals(app.getString(R.string.gps_is_off))) gps = dialog;
      if (message.equals(app.getString(R.string.enable_location_and_network))) network = dialog;
    }
    assertTrue(gps.isShowing());
    // Leaving location off from the network prompt closes the screen.
    network.findViewById(R.id.leave_gps_off).performClick();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void opensWithoutExtras() {
    // No latitude, longitude or address extras at all.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
    idle();
    assertFalse(activity.isFinishing());
  }

  @Test
  public void backClosesOpenDrawerFirst() {
    MainActivity activity = open(true);
    SlidingDrawer drawer = activity.findViewById(R.id.drawer);
    drawer.open();
    KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
    activity.dispatchKeyEvent(down);
    activity.dispatchKeyEvent(up);
    // Two seconds let the drawer finish closing before its state is read.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertFalse(drawer.isOpened());
    assertFalse(activity.isFinishing());
    // With the drawer closed, a second back finishes the activity.
    activity.dispatchKeyEvent(down);
    activity.dispatchKeyEvent(up);
    assertTrue(activity.isFinishing());
  }
}
