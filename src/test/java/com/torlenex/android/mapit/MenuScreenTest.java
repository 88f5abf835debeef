/*
 * Robolectric tests for the start menu and the screens it opens. start builds MenuScreen and idles
 * the main looper so dialogs raised during start-up are showing; tests then drive menu items,
 * buttons and back keys and inspect the dialogs, intents and preferences left behind. Permission,
 * GPS provider, installed packages and stored preferences are set through shadows before start,
 * since the screen reads them as it opens.
 */
package com.torlenex.android.mapit;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuScreenTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final LocationManager lm = app.getSystemService(LocationManager.class);

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private MenuScreen start(Intent intent) {
    MenuScreen menu = Robolectric.buildActivity(MenuScreen.class, intent).setup().get();
    idle();
    return menu;
  }

  private MenuScreen start() {
    return start(new Intent(app, MenuScreen.class));
  }

  private static boolean shown(int viewId) {
    // True when a dialog still showing contains that view; layouts are told apart by view ids
    // rather than text.
    return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(viewId) != null);
  }

  private static String alertMessage() {
    return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
  }

  @Test
  public void launcherOpensMenuWithRateMeOnFourthStartAndGpsPrompt() {
    // A stored count of 4 makes this the fifth start, the one that shows the rating prompt; the
    // count is written back as 5.
    PreferenceManager.getDefaultSharedPreferences(app).edit().putString("usage_pref", "4").commit();
    shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
    shadowOf(lm).setProviderEnabled(GPS_PROVIDER, false);
    // The launcher intent must resolve to MenuScreen and the application object must be
    // MapItApplication.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    assertEquals(MenuScreen.class.getName(), launch.getComponent().getClassName());
    assertTrue(app instanceof MapItApplication);
    MenuScreen menu = start(launch);
    assertEquals(View.VISIBLE, menu.findViewById(R.id.map_button).getVisibility());
    // The rating dialog and the GPS prompt are both up after start.
    assertTrue(shown(R.id.i_love_it));
    assertTrue(shown(R.id.turn_gps_on));
    assertEquals("5", PreferenceManager.getDefaultSharedPreferences(app).getString("usage_pref", null));
  }

  @Test
  public void positionButtonOpensMapAtFix() {
    shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
    shadowOf(lm).setProviderEnabled(GPS_PROVIDER, true);
    MenuScreen menu = start();
    Location fix = new Location(GPS_PROVIDER);
    fix.setLatitude(45.5);
    fix.setLongitude(-73.6);
    shadowOf(lm).simulateLocation(fix);
    idle();
    menu.findViewById(R.id.position_button).performClick();
    Intent map = shadowOf(menu).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), map.getComponent().getClassName());
    // Target and my-position extras both carry the fix; with a default of 0, a missing extra
    // fails.
    assertEquals(45.5, map.getDoubleExtra("latitude", 0), 0);
    assertEquals(-73.6, map.getDoubleExtra("longitude", 0), 0);
    assertEquals(45.5, map.getDoubleExtra("myLatitude", 0), 0);
    assertEquals(-73.6, map.getDoubleExtra("myLongitude", 0), 0);
  }

  @Test
  public void positionButtonWithoutPermissionGpsOrFixShowsMatchingDialog() {
    MenuScreen menu = start();
    View position = menu.findViewById(R.id.position_button);
    // Order pinned: no permission gives the request alert, GPS off the turn_gps_on dialog, GPS on
    // without a fix the waiting alert; none starts the map.
    position.performClick();
    assertEquals(app.getString(R.string.location_request_scrn_txt), alertMessage());
    shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
    shadowOf(lm).setProviderEnabled(GPS_PROVIDER, false);
    position.performClick();
    assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.turn_gps_on));
    shadowOf(lm).setProviderEnabled(GPS_PROVIDER, true);
    position.performClick();
    assertEquals(app.getString(R.string.waiting_for_satellite_reception), alertMessage());
    assertNull(shadowOf(menu).getNextStartedActivity());
  }

  @Test
  public void privacyPolicyDialogLoadsTheAsset() throws Exception {
    MenuScreen menu = start();
    shadowOf(menu).clickMenuItem(R.id.menu_privacy);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    WebView page = dialog.findViewById(R.id.web_content);
    String url = shadowOf(page).getLastLoadedUrl();
    assertEquals("file:///android_asset/privacy/privacy_policy_en.html", url);
    // Strips the asset URL prefix to get the path AssetManager.open takes, and reads one byte to
    // show the page is not empty.
    assertTrue(menu.getAssets().open(url.substring("file:///android_asset/".length())).read() != -1);
  }

  /**
   * A 320 by 360 dp screen checks the splash layout when space is short.
   */
  @Test
  @Config(qualifiers = "w320dp-h360dp")
  public void aboutOpensSplashWithLogoClearOfText() {
    MenuScreen menu = start();
    shadowOf(menu).clickMenuItem(R.id.menu_about);
    Intent about = shadowOf(menu).getNextStartedActivity();
    assertEquals(SplashScreen.class.getName(), about.getComponent().getClassName());
    SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, about).setup().get();
    idle();
    View logo = splash.findViewById(R.id.logo), text = splash.findViewById(R.id.by_ds_software);
    assertEquals(View.VISIBLE, text.getVisibility());
    // The logo must be drawn but shorter than 296dp in pixels, and its bottom must sit at least
    // 10dp above the text.
    assertTrue(logo.getHeight() > 0 && logo.getHeight() < 296 * splash.getResources().getDisplayMetrics().density);
    assertTrue(logo.getBottom() + MenuScreen.dpToPx(10, splash) <= text.getTop());
  }

  @Test
  public void otherAppsListsNavigationAppAndOpensItsStorePage() {
    MenuScreen menu = start();
    shadowOf(menu).clickMenuItem(R.id.menu_ds_apps);
    Intent other = shadowOf(menu).getNextStartedActivity();
    assertEquals(OtherApps.class.getName(), other.getComponent().getClassName());
    OtherApps apps = Robolectric.buildActivity(OtherApps.class, other).setup().get();
    // OtherApps sets a bare TextView as its content, so it is the content frame's first child.
    TextView entry = (TextView) ((ViewGroup) apps.findViewById(android.R.id.content)).getChildAt(0);
    assertTrue(entry.getText().toString().startsWith("GPS Navigation"));
    entry.performClick();
    Intent store = shadowOf(apps).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals("https://play.google.com/store/apps/details?id=com.torlenex.android.polarisnavigation", store.getDataString());
  }

  private static void back(MenuScreen menu) {
    // Down then up, as a back press arrives.
    menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
  }

  @Test
  public void backOffersNavigationAppUnlessInstalled() {
    MenuScreen menu = start();
    back(menu);
    // Without the navigation app installed, back shows the download prompt and keeps the menu
    // open.
    Dialog prompt = ShadowDialog.getLatestDialog();
    assertTrue(prompt.isShowing());
    assertEquals("Would you like to download our free full feature GPS software?",
        ((TextView) prompt.findViewById(R.id.gps_service_is_off)).getText().toString());
    assertFalse(menu.isFinishing());
    PackageInfo navigation = new PackageInfo();
    navigation.packageName = "com.torlenex.android.polarisnavigation";
    // Once a package with the navigation app's name is installed, a new menu finishes on back.
    shadowOf(app.getPackageManager()).installPackage(navigation);
    MenuScreen again = start();
    back(again);
    assertTrue(again.isFinishing());
  }

  @Test
  public void startFromNavigationAppHidesItemsAndAnswersReceiver() {
    // An array so the anonymous receiver can write into it; -1 shows whether it was ever called.
    int[] code = {-1};
    // With a null handler the result is delivered on the sending thread, so it has arrived by the
    // time start returns.
    ResultReceiver receiver = new ResultReceiver(null) {
      @Override
      protected void onReceiveResult(int resultCode, Bundle data) {
        code[0] = resultCode;
      }
    };
    MenuScreen menu = start(new Intent(app, MenuScreen.class).putExtra("polaris_start_up", true).putExtra("myResultReceiver", receiver));
    // The menu answers the receiver with result code 0 during start.
    assertEquals(0, code[0]);
    // Started from the navigation app, the convert and position buttons are hidden.
    assertEquals(View.GONE, menu.findViewById(R.id.convert_button).getVisibility());
    assertEquals(View.GONE, menu.findViewById(R.id.position_button).getVisibility());
    Menu items = ((Toolbar) menu.findViewById(R.id.toolbar)).getMenu();
    assertEquals(5, items.size());
    // Of the toolbar's five items only the first two stay visible.
    for (int i = 0; i < 5; i++) assertEquals(i < 2, items.getItem(i).isVisible());
  }
}
