/*
 * Robolectric tests of the search results list. Each search is built as the system would deliver
 * it: an ACTION_SEARCH intent with the query and the app data bundle that the menu passed to
 * startSearch, captured by SearchShadow. Places come either from the GeocoderByNameShadow results
 * or, when no geocoder is present, from JSON returned through HttpClientShadow. The tests check
 * the row texts, what a tap starts, and the placeholder rows. All the shadows hold static state,
 * which setUp resets before every test.
 */
package com.torlenex.android.mapit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Address;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GeocoderByNameShadow.class, HttpClientShadow.class, SearchableActivityTest.SearchShadow.class},
    instrumentedPackages = "org.apache.http.impl.client")
public class SearchableActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();

  /** Records what the menu hands the system's search UI. */
  @Implements(SearchManager.class)
  public static class SearchShadow {
    /**
     * Static so a test can read what the menu passed; it stays null until startSearch is called.
     */
    static Bundle appData;

    @Implementation
    protected void startSearch(String query, boolean select, ComponentName from, Bundle data, boolean global) {
      appData = data;
    }
  }

  @Before
  public void setUp() {
    // AsyncTask work runs at once on the calling thread, so a lookup has finished by the time the
    // looper is idled.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    GeocoderByNameShadow.present = true;
    // An empty result list by default means a search finds nothing unless a test sets places.
    GeocoderByNameShadow.results = Collections.emptyList();
    HttpClientShadow.json = null;
    HttpClientShadow.requested = null;
    SearchShadow.appData = null;
  }

  private static Address place(String line, String locality, String country, double lat, double lng) {
    Address address = new Address(Locale.US);
    if (line != null) address.setAddressLine(0, line);
    address.setLocality(locality);
    address.setCountryName(country);
    address.setLatitude(lat);
    address.setLongitude(lng);
    return address;
  }

  private SearchableActivity search(String query, Bundle appData) {
    // The target is looked up through the manifest's handler for ACTION_SEARCH in this package and
    // then set explicitly. A missing declaration makes resolveActivity return null and this line
    // throw.
    Intent intent = new Intent(Intent.ACTION_SEARCH).setPackage(app.getPackageName())
        .putExtra(SearchManager.QUERY, query).putExtra(SearchManager.APP_DATA, appData);
    ActivityInfo target = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
    intent.setClassName(target.packageName, target.name);
    SearchableActivity activity = Robolectric.buildActivity(SearchableActivity.class, intent).setup().get();
    // Runs whatever the activity posted while starting, so the list is filled before rows are
    // read.
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  // App data that holds only the doingMapSearch flag, as when no menu is involved.
  private SearchableActivity search(String query, boolean mapSearch) {
    Bundle appData = new Bundle();
    appData.putBoolean("doingMapSearch", mapSearch);
    return search(query, appData);
  }

  private static List<String> rows(SearchableActivity activity) {
    ListAdapter adapter = activity.getListAdapter();
    List<String> rows = new ArrayList<>();
    for (int i = 0; i < adapter.getCount(); i++) {
      // Builds each row through the adapter and reads it as a TextView; a row of any other view
      // type throws ClassCastException.
      rows.add(((TextView) adapter.getView(i, null, activity.getListView())).getText().toString());
    }
    return rows;
  }

  private static void tapFirstRow(SearchableActivity activity) {
    // Clicks position 1 with id 0 and no view. The tests rely on this reaching the first listed
    // place.
    activity.getListView().performItemClick(null, 1, 0);
  }

  @Test
  public void addressSearchFromMenuListsGeocoderPlacesAndOpensMap() {
    MenuScreen menu = Robolectric.buildActivity(MenuScreen.class).setup().get();
    menu.findViewById(R.id.map_button).performClick();
    Dialog type = ShadowDialog.getLatestDialog();
    // Choosing the coordinates option opens SearchByCoordinates. The second pass keeps the default
    // option and goes through startSearch instead.
    type.findViewById(R.id.radio_coordinates).performClick();
    type.findViewById(R.id.button_search_type).performClick();
    assertEquals(SearchByCoordinates.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    menu.findViewById(R.id.map_button).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.button_search_type).performClick();
    assertNotNull(SearchShadow.appData);

    GeocoderByNameShadow.results = Arrays.asList(
        place("Champ de Mars, Paris", null, null, 48.8584, 2.2945),
        place(null, "Springfield", "United States", 39.8, -89.6));
    SearchableActivity results = search("eiffel tower", SearchShadow.appData);
    // Rows keep the geocoder order. A place with no address line shows its locality and country,
    // and the country name is shortened to U.S.A.
    assertEquals(Arrays.asList("Champ de Mars, Paris", "Springfield, U.S.A."), rows(results));
    tapFirstRow(results);
    Intent map = shadowOf(results).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), map.getComponent().getClassName());
    assertEquals(48.8584, map.getDoubleExtra("latitude", 0), 0);
    assertEquals(2.2945, map.getDoubleExtra("longitude", 0), 0);
    assertEquals("Champ de Mars, Paris", map.getStringExtra("address"));
  }

  @Test
  public void withoutGeocoderWebServicePlaceGoesToNavigationAppAsWaypoint() {
    GeocoderByNameShadow.present = false;
    HttpClientShadow.json = "{\"results\":[{\"formatted_address\":\"Tour Eiffel, Paris, Île-de-France\","
        + "\"geometry\":{\"location\":{\"lat\":48.8584,\"lng\":2.2945}}}],\"status\":\"OK\"}";
    // With making_waypoint set, the menu sends doingMapSearch as false. The assertion uses a
    // default of true so that a missing key also fails.
    Intent waypointStart = new Intent(app, MenuScreen.class).putExtra("making_waypoint", true);
    Robolectric.buildActivity(MenuScreen.class, waypointStart).setup().get().findViewById(R.id.map_button).performClick();
    assertFalse(SearchShadow.appData.getBoolean("doingMapSearch", true));
    SearchableActivity results = search("eiffel  tower", SearchShadow.appData);
    // Whitespace in the query is collapsed into one URL-encoded comma, so "eiffel  tower" becomes
    // "eiffel%2Ctower".
    assertTrue(HttpClientShadow.requested.startsWith("https://maps.googleapis.com/maps/api/geocode/json?address=eiffel%2Ctower&"));
    assertEquals(Collections.singletonList("Tour Eiffel, Paris, Île-de-France"), rows(results));
    tapFirstRow(results);
    // In waypoint mode a tap finishes with result code 715 and sends the place, with its formatted
    // address as the name, to the navigation app's receiver instead of the map.
    assertEquals(715, shadowOf(results).getResultCode());
    assertTrue(results.isFinishing());
    Intent waypoint = shadowOf(results).getNextStartedActivity();
    assertEquals(new ComponentName("com.torlenex.android.polarisnavigation",
        "com.torlenex.android.polarisnavigation.MapItReceiver"), waypoint.getComponent());
    assertEquals(48.8584, waypoint.getDoubleExtra("latitude", 0), 0);
    assertEquals(2.2945, waypoint.getDoubleExtra("longitude", 0), 0);
    assertEquals("Tour Eiffel, Paris, Île-de-France", waypoint.getStringExtra("waypoint_name"));
  }

  @Test
  public void placeholderRowSaysWhyAndDoesNothing() {
    SearchableActivity none = search("nowhere", false);
    // A geocoder that finds nothing yields one placeholder row, and tapping it neither finishes
    // nor starts anything.
    assertEquals(Collections.singletonList(app.getString(R.string.no_address)), rows(none));
    tapFirstRow(none);
    assertFalse(none.isFinishing());
    assertNull(shadowOf(none).getNextStartedActivity());

    // No active network and no geocoder yield a different placeholder, which asks for internet.
    shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    GeocoderByNameShadow.present = false;
    SearchableActivity offline = search("nowhere", true);
    assertEquals(Collections.singletonList(app.getString(R.string.internet_required)), rows(offline));
    tapFirstRow(offline);
    assertNull(shadowOf(offline).getNextStartedActivity());
  }
}
