/*
 * Runs the app's main menu. It decides once, from a preference flag and a local SQLite history
 * table, whether the app is purchased; when it is not, it builds an ad view, attaches it after the
 * first layout pass, and starts loading ads only after the consent flow in onPostCreate reaches
 * initMobileAds. Ad loading passes through adHandler and adLoadTask, which the listener reposts
 * after failures, onStop cancels and onStart reposts. While resumed, the activity receives GPS and
 * network fixes into latitude and longitude, which showPosition hands to the map. Button handlers
 * route to conversion, address or coordinate search, and the options menu.
 */
package com.torlenex.android.mapit;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.MobileAds;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import l5.b_2;

import o2.d_2;
import o2.g_2;
import o2.h_2;
import o2.i_2;
import o2.m_2;
import o2.t_2;

/**
 * Implements LocationListener itself, so the same instance is registered in onResume and removed
 * in onPause; only onLocationChanged does any work.
 */
public class MenuScreen extends AppCompatActivity implements LocationListener {

	/**
	 * Set by the ad listener's g callback; once true, initMobileAds and onStart stop posting load
	 * tasks.
	 */
	private boolean adReceived = false;
	/**
	 * True when either the purchase_pref flag or the history table shows the purchase; when true,
	 * adView, adHandler and adLoadTask are never created and stay null.
	 */
	private boolean isPurchased = false;

	private i_2 adView;
	private View adImageView;
	/**
	 * Public and static; onSearchRequested sets it to true unless a waypoint is being made, and
	 * also copies it into the search app data bundle.
	 */
	public static boolean doingMapSearch;
	private SharedPreferences preferences;
	private Vibrator vibrator;
	private LocationManager locationManager;
	private LocationListener locationListener;
	/**
	 * Keeps onPostCreate from showing the enable-GPS dialog more than once per activity instance.
	 */
	private boolean gpsPromptShown = false;
	/**
	 * 999 lies outside any valid latitude, so showPosition treats it as meaning no fix has arrived
	 * yet; onLocationChanged overwrites both values.
	 */
	private double latitude = 999.0d, longitude = 999.0d;

	/**
	 * Read from the polaris_start_up extra. It hides two buttons and three menu items, and skips
	 * the usage count and rating dialog.
	 */
	private boolean startedFromPolaris = false;
	/**
	 * From the making_waypoint extra; it sends the map button straight to address search instead
	 * of the search-type dialog.
	 */
	private boolean makingWaypoint = false;
	/**
	 * Guards the one-time layout pass, because the global layout listener can fire again before it
	 * is removed.
	 */
	private boolean layoutAdjusted = false;
	private Handler adHandler;
	private Runnable adLoadTask;
	/**
	 * Flipped to true at most once by initMobileAds, which both consent paths can reach; onStart
	 * reposts a load only after it is set.
	 */
	private final AtomicBoolean adRequested = new AtomicBoolean(false);

	/**
	 * Treats NameNotFoundException from getPackageInfo as not installed; any other outcome counts
	 * as installed.
	 */
	private boolean isPackageInstalled(String packagename) {
		PackageManager pm = getPackageManager();
		boolean installed = true;
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_screen);

		// A caller may pass a ResultReceiver under myResultReceiver; it is sent code 0 with no
		// data as soon as this screen is created.
		ResultReceiver resultReceiver = getIntent().getParcelableExtra("myResultReceiver");
		if (resultReceiver != null) {
			resultReceiver.send(0, null);
		}

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		Intent startingIntent = getIntent();
		startedFromPolaris = startingIntent.getBooleanExtra("polaris_start_up", false);
		makingWaypoint = startingIntent.getBooleanExtra("making_waypoint", false);

		Button map = findViewById(R.id.map_button);
		Button convert = findViewById(R.id.convert_button);
		Button position = findViewById(R.id.position_button);
		String search_map = getResources().getString(R.string.search_map);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locationListener = this;

		if (startedFromPolaris == true) {
			map.setText(search_map);
			convert.setVisibility(View.GONE);
			position.setVisibility(View.GONE);
		}
		// Checked after the startedFromPolaris case, so when both extras are true the
		// enter-address text replaces search_map.
		if (makingWaypoint == true) {
			map.setText(getString(R.string.enter_address));
		}

		// Determine if a purchase has been made for this app.
		SharedPreferences prefs = getSharedPreferences("purchase_pref", Context.MODE_PRIVATE);
		isPurchased = prefs.getBoolean("appIsPurchased", false);

		// Also check the purchase history database to determine if a purchase has been made.
		String itemId = "";
		// Creating the table when it is missing lets the query run on a fresh install, where the
		// cursor is empty and isPurchased keeps the preference value.
		SQLiteDatabase db = getApplicationContext().openOrCreateDatabase("purchaseDb", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS history(_id TEXT PRIMARY KEY, state INTEGER, productId TEXT, developerPayload TEXT, purchaseTime INTEGER)");
		Cursor cursor = db.rawQuery("SELECT * FROM history", null);
		if (cursor.moveToFirst()) {
			while (true) {
				if (itemId != "") break;
				itemId = cursor.getString(cursor.getColumnIndexOrThrow("productId"));
				if (itemId.equals("purchase_ads3")) break;
				cursor.moveToNext();
			}
		}
		// Either source alone marks the app purchased; nothing here sets the flag back to false.
		if (itemId.equals("purchase_ads3")) {
			isPurchased = true;
		}
		cursor.close();
		db.close();

		adImageView = findViewById(R.id.ad_image);
		// Ad objects exist only in this branch, so every later use checks adView, adHandler or
		// adLoadTask for null.
		if (isPurchased == false) {
			// Prepare background ad-load scheduling.
			adLoadTask = new AdLoadRunnable(this);
			adHandler = new Handler();

			// Now create the ad view, but don't load a request yet.
			adView = new i_2(this);
			adView.setAdSize(h_2.i);
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			// Until an ad arrives, this image stands in for it, and a tap opens the store listing
			// given by the URI.
			adImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.torlenex.android.polarisnavigation");
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(goToMarket);
				}
			});
			// The listener holds the activity only weakly, so pending ad callbacks do not keep a
			// finished screen alive.
			adView.setAdListener(new MenuAdListener(this));
			m1.f_2.c(this);
		}
		else {
			// When purchased, the placeholder is hidden and made unclickable, and adView stays
			// null.
			adImageView.setClickable(false);
			adImageView.setVisibility(View.GONE);
		}

		// Set a GlobalLayoutListener to adjust the size of some UI elements based on
		// max screen real estate.
		final RelativeLayout parentLayout = findViewById(R.id.menu_screen_parent);
		parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (layoutAdjusted) return;

						View logo = findViewById(R.id.logo);
						View buttons = findViewById(R.id.buttons_holder);

						// A 50dp strip is reserved for the ad only when ads can show; purchased
						// layouts reserve nothing.
						int adHeight;
						if (isPurchased == true) {
							adHeight = 0;
						} else {
							adHeight = dpToPx(50, MenuScreen.this);
						}

						// The logo shrinks only when it, the ad strip and a 10dp gap would reach
						// past the top of the buttons; otherwise it keeps its size.
						if (logo.getBottom() + adHeight + dpToPx(10, MenuScreen.this) > buttons.getTop()) {
							int logoHeight = logo.getHeight();
							int difference = (logo.getBottom() + adHeight + dpToPx(10, MenuScreen.this)) - buttons.getTop();
							int newHeight = logoHeight - difference;

							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logo.getLayoutParams();
							params.height = newHeight;
							// Worked example: logo bottom 600, ad 150 and gap 30 px against a
							// buttons top of 700 give an overlap of 80, so a 400 px logo becomes
							// 320 px tall and 320 * 335 / 370 = 289 px wide, keeping the 335:370
							// aspect ratio.
							params.width = (int) ((newHeight * 335) / 370.0);
							logo.setLayoutParams(params);
						}

						// Move the adView into the layout if it's not purchased. Note: the
						// ad-load request isn't submitted until onPostCreate(...).
						if (isPurchased == false && adView != null) {
							RelativeLayout adLayout = findViewById(R.id.ad_layout);
							// The ad view joins the layout only here, after the first measured
							// layout pass.
							adLayout.addView(adView);
						}

						// Set before the listener is removed, so a callback that is already queued
						// returns at once.
						layoutAdjusted = true;

						// Now that we're done, remove this temporary GlobalLayoutListener.
						ViewTreeObserver obs = parentLayout.getViewTreeObserver();
						// An earlier observer reference can go dead, so the current observer is
						// fetched and checked before removing the listener.
						if (obs.isAlive()) {
							obs.removeOnGlobalLayoutListener(this);
						}
					}
				}
		);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_screen, menu);
		// Items 2 to 4 are hidden by position, so this depends on the item order in the menu
		// resource.
		if (startedFromPolaris == true) {
			for (int i = 2; i < 5; i++) {
				MenuItem item = menu.getItem(i);
				item.setVisible(false);
			}
		}
		else if (isPurchased == true) {
			MenuItem purchase = menu.findItem(R.id.menu_purchase);
			purchase.setVisible(false);
			purchase.setEnabled(false);
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Non-null only when the app was not purchased at creation.
		if (adView != null) {
			adView.a();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The package check runs on every key press, not only on back.
		boolean isInstalled = isPackageInstalled("com.torlenex.android.polarisnavigation");
		// Back, unpaid and with the other app missing: a non-cancelable dialog reuses the GPS
		// layout with replacement text, and returning true consumes the key so the activity stays
		// open until a button is chosen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (isPurchased == false && (!isInstalled))) {
			final Dialog dialog = new Dialog(this, R.style.ThemeDialogCustom);
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.enable_gps_dialog);
			TextView message = dialog.findViewById(R.id.gps_service_is_off);
			message.setText("Would you like to download our free full feature GPS software?");
			Button turnGpsOn = dialog.findViewById(R.id.turn_gps_on);
			turnGpsOn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.torlenex.android.polarisnavigation");
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(goToMarket);
				}
			});
			Button leaveGpsOff = dialog.findViewById(R.id.leave_gps_off);
			leaveGpsOff.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					// Leaving calls m1.f_2 only for unpaid standalone launches, and finishes in
					// every case.
					if (isPurchased == false && startedFromPolaris == false) {
						m1.f_2.a().a(MenuScreen.this);
					}
					finish();
				}
			});
			dialog.show();
			return true;
		}
		else if ((keyCode == KeyEvent.KEYCODE_BACK) && (isPurchased == false && (isInstalled)) && (startedFromPolaris == false)) {
			m1.f_2.a().a(MenuScreen.this);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLocationChanged(Location location) {
		// Updates from either provider overwrite both values, so the most recent fix from GPS or
		// network wins.
		latitude = location.getLatitude();
		longitude = location.getLongitude();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handled items still return the superclass result rather than true.
		switch (item.getItemId()) {
			case R.id.menu_purchase:
				Intent intent = new Intent(MenuScreen.this, PurchaseApp.class);
				startActivity(intent);
				break;
			case R.id.menu_settings:
				intent = new Intent(MenuScreen.this, AppPreferences.class);
				startActivity(intent);
				break;
			case R.id.menu_privacy:
				showPrivacyPolicy();
				break;
			case R.id.menu_about:
				intent = new Intent(MenuScreen.this, SplashScreen.class);
				startActivity(intent);
				break;
			case R.id.menu_ds_apps:
				intent = new Intent(MenuScreen.this, OtherApps.class);
				// Passes the purchase state under the donationReceived extra.
				intent.putExtra("donationReceived", isPurchased);
				startActivity(intent);
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.c();
		}
		super.onPause();
		// removeUpdates drops this listener from every provider, which undoes both registrations
		// made in onResume.
		locationManager.removeUpdates(locationListener);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Gather ad consent and start the ads if the app hasn't been purchased.
		if (isPurchased == false) {
			// Consent is gathered before any ad request; the actual load is posted from
			// initMobileAds.
			loadConsentAndAds();
		}

		// The following requests a rating dialog and increments the usage count.
		int useCount = Integer.parseInt(preferences.getString("usage_pref", "1"));
		if (useCount == 4 && startedFromPolaris == false) {
			final Dialog rateMe = new Dialog(this, R.style.ThemeDialogCustom);
			rateMe.setCancelable(true);
			rateMe.requestWindowFeature(Window.FEATURE_NO_TITLE);
			rateMe.setContentView(R.layout.rate_me_dialog);

			Button iLoveIt = rateMe.findViewById(R.id.i_love_it);
			Button noThanks = rateMe.findViewById(R.id.no_thanks);
			iLoveIt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.torlenex.android.mapit");
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(goToMarket);
					rateMe.dismiss();

				}
			});
			noThanks.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					rateMe.dismiss();
				}
			});
			rateMe.show();
		}

		if (startedFromPolaris == false) {
			// commit writes synchronously; launches from Polaris are not counted.
			preferences.edit().putString("usage_pref", String.valueOf(useCount + 1)).commit();
		}

		boolean gpsIsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

		// The GPS prompt appears only when location permission is held; without it, showPosition
		// handles the permission request instead.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			if (gpsIsEnabled == false && !gpsPromptShown) {
				gpsPromptShown = true;
				showEnableGpsDialog();
			}
		}
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onResume() {
		if (adView != null) {
			adView.d();
		}
		super.onResume();
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			try {
				// Zero minimum time and distance ask for every update. An exception from either
				// call is swallowed, and if the GPS call throws, the network registration is
				// skipped.
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
			} catch (Exception e) {
			}
		}

	}

	@Override
	public boolean onSearchRequested() {
		Bundle appData = new Bundle();
		// A waypoint search is flagged as not being a map search; the flag goes to the static
		// field and to the app data that startSearch passes to the search activity.
		if (makingWaypoint == false) {
			doingMapSearch = true;
		}
		else {
			doingMapSearch = false;
		}
		appData.putBoolean("doingMapSearch", doingMapSearch);
		// No initial query and no text selection; the search is local to the app rather than
		// global.
		startSearch(null, false, appData, false);
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A load that onStop cancelled is posted again while no ad has been received.
		if (adHandler != null && adLoadTask != null && adRequested.get() && adReceived == false) {
			// Removing first leaves at most one pending copy of the task.
			adHandler.removeCallbacks(adLoadTask);
			adHandler.post(adLoadTask);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// This also drops any 30-second retry posted after a failure, so nothing loads while the
		// activity is stopped.
		if (adHandler != null && adLoadTask != null) {
			adHandler.removeCallbacks(adLoadTask);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	// Simple listener to handle all ad network events.
	private static class MenuAdListener extends d_2 {
		/**
		 * A raw WeakReference cast back to MenuScreen in each callback; a null result means the
		 * activity is gone and the event is dropped.
		 */
		private WeakReference activityRef;

		private MenuAdListener(MenuScreen activity) {
			activityRef = new WeakReference(activity);
		}

		@Override
		public void d() { /* Not interested in this event. */ }

		@Override
		public void e(m_2 error) {
			MenuScreen activity = (MenuScreen) activityRef.get();
			if (activity == null) return;

			// An ad failed to load. Hide the ad view and show the marketing image
			// for the GPS app instead.
			activity.adView.setVisibility(View.GONE);
			activity.adImageView.setVisibility(View.VISIBLE);
			// Error code 2 leaves the image with no click action; any other code makes the image
			// open the store listing.
			if (error.a() == 2) {
				activity.adImageView.setOnClickListener(null);
			} else {
				final MenuScreen screen = activity;
				activity.adImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.torlenex.android.polarisnavigation");
						Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
						screen.startActivity(goToMarket);
					}
				});
			}

			// Now restart the timer to load a new ad.
			if (activity.adHandler != null && activity.adLoadTask != null) {
				activity.adHandler.removeCallbacks(activity.adLoadTask);
				// A failed load is retried 30000 ms later, replacing any retry that is already
				// pending.
				activity.adHandler.postDelayed(activity.adLoadTask, 30000);
			}
		}

		@Override
		public void g() {
			MenuScreen activity = (MenuScreen) activityRef.get();
			if (activity == null) return;

			// Replace the marketing image with the most recently loaded ad.
			activity.adReceived = true;
			activity.adImageView.setVisibility(View.GONE);
			activity.adView.setVisibility(View.VISIBLE);
		}

		@Override
		public void m() { /* Not interested in this event. */ }
	}

	// Runnable that loads the next ad.
	private static class AdLoadRunnable implements Runnable {
		private WeakReference activityRef;

		private AdLoadRunnable(MenuScreen activity) {
			activityRef = new WeakReference(activity);
		}

		@Override
		public void run() {
			// Returns silently if the activity has been collected; otherwise it builds a g_2 from
			// a new g_2.a_2 and passes it to adView.b.
			MenuScreen activity = (MenuScreen) activityRef.get();
			if (activity == null) return;

			g_2.a_2 builder = new g_2.a_2();
			g_2 loadAdRequest = builder.g();
			activity.adView.b(loadAdRequest);
		}
	}

	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel; used for the 50dp ad strip, the
	 * 10dp gap and the 32dp dialog margin.
	 */
	public static int dpToPx(float dp, Context context) {
		// densityDpi / 160 is the pixels-per-dp factor. At 480 dpi, 50.2dp gives 50.2 * 3 + 0.5 =
		// 151.1, truncated to 151.
		return (int) (dp * (context.getResources().getDisplayMetrics().densityDpi / 160f) + 0.5f);
	}

	/**
	 * l5.f_2.a supplies the manager, and c is called with parameters built through b(false). On
	 * its success callback, l5.f_2.b runs and initMobileAds follows if consentManager.b() is true.
	 * The same check then runs directly below, so initMobileAds may be reached twice and relies on
	 * adRequested to act once.
	 */
	private void loadConsentAndAds() {
		l5.c_2 consentManager = l5.f_2.a(this);
		consentManager.c(
				this,
				new l5.d_2.a_2().b(false).a(),
				new l5.c_2.b_2() {
					@Override
					public void a() {
						l5.f_2.b(MenuScreen.this, new b_2.a_2() {
							@Override
							public void a(l5.e_2 formError) {
								if (consentManager.b()) {
									initMobileAds();
								}
							}
						});
					}
				},
				new l5.c_2.a_2() {
					// Request errors are ignored; ads then start only if the check below passes.
					@Override
					public void a(l5.e_2 error) {
					}
				}
		);

		if (consentManager.b()) {
			initMobileAds();
		}
	}

	private void initMobileAds() {
		// getAndSet makes the body run at most once per activity, whichever consent path arrives
		// first.
		if (adRequested.getAndSet(true)) return;

		t_2.a_2 configBuilder = new t_2.a_2();
		// The list is passed to configBuilder.b, and the built configuration to MobileAds.c,
		// before MobileAds.b is called with this activity.
		ArrayList<String> testDeviceIds = new ArrayList<String>();
		testDeviceIds.add("DF3573772F69D1D38C2D770D1250964C");
		testDeviceIds.add("FF37D23CA2963DF38B398B99C2436470");
		testDeviceIds.add("9DB60835F75761ACC3997B858379A40A");
		testDeviceIds.add("BC0BF0C8C22A7C9180BADA8DA2650A10");
		testDeviceIds.add("7E4A0847F301A87A8976800E6CD804CF");
		testDeviceIds.add("E0ED86781F980BA7226484C486B64F6B");
		testDeviceIds.add("A878B708179DF7E4F4AFF4E40CB45C21");
		configBuilder.b(testDeviceIds);
		MobileAds.c(configBuilder.a());
		MobileAds.b(this, new u2.c_2() {
			@Override
			public void a(u2.b_2 initializationStatus) {
			}
		});

		// Start loading an ad unless one has already been received or the app
		// has been purchased.
		if (adReceived == false && isPurchased == false) {
			// This path runs only when loadConsentAndAds was called for an unpaid app, so
			// adHandler and adLoadTask are non-null here.
			adHandler.post(adLoadTask);
		}
	}

	public void convertCoordinates(View v) {
		startActivity(new Intent(MenuScreen.this, Convert.class));
		// Vibrates for 30 ms as tap feedback, after the converter has been started.
		vibrator.vibrate(30);
	}

	public void mapCoordinates(View v) {

		// Waypoint mode skips the choice dialog and goes straight to address search.
		if (makingWaypoint == true) {
			onSearchRequested();
		}
		else {
			final Dialog searchTypeEntryDialog = new Dialog(MenuScreen.this, R.style.ThemeDialogCustom);
			searchTypeEntryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			searchTypeEntryDialog.setContentView(R.layout.search_type_entry_dialog);
			searchTypeEntryDialog.setTitle(getApplicationContext().getResources().getString(R.string.search_map));
			Button button = searchTypeEntryDialog.findViewById(R.id.button_search_type);
			final RadioGroup radioGroup = searchTypeEntryDialog.findViewById(R.id.search_type_radio_group);
			// Address is preselected, so pressing the button without changing the choice starts a
			// text search.
			radioGroup.check(R.id.radio_address);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					switch (radioGroup.getCheckedRadioButtonId()) {

						case R.id.radio_address:
							onSearchRequested();
							break;

						case R.id.radio_coordinates:
							Intent intent = new Intent(MenuScreen.this, SearchByCoordinates.class);
							// Request code 2; onActivityResult switches only on the result code
							// and ignores the request code.
							startActivityForResult(intent, 2);
							break;

					}
					// The dialog closes for either choice, and also if neither id is checked.
					searchTypeEntryDialog.dismiss();
				}
			});
			vibrator.vibrate(30);
			((ViewGroup) searchTypeEntryDialog.getWindow().getDecorView())
					.getChildAt(0).setBackgroundColor(Color.TRANSPARENT);
			searchTypeEntryDialog.show();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 7 or 715 from any child activity closes this menu too; other codes,
		// including cancel, leave it open.
		switch (resultCode) {

			case 7:
				finish();
				break;
			case 715:
				finish();
				break;

		}

	}

	public void showMenu(View v) {
		openOptionsMenu();
		vibrator.vibrate(30);
	}

	public void showPosition(View v) {

		// Checks run in order: permission, then GPS enabled, then a fix received; the map opens
		// only when all three pass.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.ic_launcher);
			builder.setMessage(R.string.location_request_scrn_txt);
			builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Opens this app's details page in system settings, where the permission can
					// be granted; the result reaches onActivityResult, which acts only on the
					// result code.
					Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + "com.torlenex.android.mapit"));
					startActivityForResult(intent, 5);
				}
			});
			builder.show();
		}
		else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) == false) {
			showEnableGpsDialog();
		}
		else if (latitude == 999.0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(MenuScreen.this);
			builder.setTitle(R.string.search_map);
			builder.setMessage(R.string.waiting_for_satellite_reception);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
		}
		else {

			// The current fix is sent both as the point to show and as the user's own position.
			Intent intent = new Intent(MenuScreen.this, MainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putDouble("latitude", latitude);
			bundle.putDouble("longitude", longitude);
			bundle.putDouble("myLatitude", latitude);
			bundle.putDouble("myLongitude", longitude);
			intent.putExtras(bundle);
			startActivity(intent);
			vibrator.vibrate(30);
		}

	}

	public void showEnableGpsDialog() {

		// Non-cancelable, so only its two buttons close it. After the user returns from the
		// location settings, onResume registers the listener again.
		final Dialog dialog = new Dialog(this, R.style.ThemeDialogCustom);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.enable_gps_dialog);
		Button turnGpsOn = dialog.findViewById(R.id.turn_gps_on);
		turnGpsOn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);
			}
		});
		Button leaveGpsOff = dialog.findViewById(R.id.leave_gps_off);
		leaveGpsOff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void showPrivacyPolicy() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// The dialog is sized 32dp narrower than the screen: a width of 1080 px at 480 dpi gives
		// 1080 - 96 = 984 px.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.privacy_policy_dialog);
		Button done = dialog.findViewById(R.id.close);
		View hideableSpace = dialog.findViewById(R.id.hideable_space);
		hideableSpace.setVisibility(View.GONE);
		done.setText(R.string.close);
		WebView privacyPolicy = dialog.findViewById(R.id.web_content);
		// Loads the English page only, from the app's bundled assets.
		privacyPolicy.loadUrl("file:///android_asset/privacy/privacy_policy_en.html");
		View layout = dialog.findViewById(R.id.privacy_layout);
		layout.getLayoutParams().width = width - dpToPx(32, this);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}
