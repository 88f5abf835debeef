/*
 * Shows a map centred on a target coordinate passed in the launching intent, marks the device's
 * position and reports the distance between them in the toolbar title. onCreate reads the extras,
 * where 999 marks a missing coordinate, sets up the ad area unless a purchase is recorded, and
 * requests the map. onMapReady then places the target marker, and the first location fix in
 * onLocationChanged computes the distance and adds the own-position marker. onResume registers
 * location updates from the GPS and network providers and onPause removes them, while ad requests
 * run through a Handler that onStart starts, onStop stops and a failed load reschedules.
 */
package com.torlenex.android.mapit;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.ref.WeakReference;

import maptools.DistanceCalculator;
import maptools.TargetAnimationView;

import o2.m_2;

/**
 * Acts as its own location listener, map-ready callback, info-window adapter, info-window click
 * listener and camera-move listener, so every map and location event lands in this one instance.
 */
@SuppressLint("NewApi") public class MainActivity extends AppCompatActivity implements LocationListener, 
																		   OnMapReadyCallback, 
																		   GoogleMap.InfoWindowAdapter, 
																		   GoogleMap.OnInfoWindowClickListener, 
																		   GoogleMap.OnCameraMoveListener {
	private LatLng targetPosition, myPosition; 
	private LocationManager locationManager;
	/**
	 * Distance unit labels in a fixed order: 0 metres, 1 kilometres, 2 feet, 3 miles; each set
	 * method turns its own label green and the rest white.
	 */
	private TextView[] scaleViews; 
	/**
	 * 999 is the "not supplied" value for every coordinate field; it lies outside any valid
	 * latitude or longitude, and targetLat == 999 is the test for whether a target exists.
	 */
	private double targetLat = 999, targetLng = 999;
	private double myLat = 999, myLng = 999 ;
	private MediaPlayer mediaPlayer;
	private RotateAnimation rotateAnimation;
	private Marker myMarker;
	private SharedPreferences preferences;
	private o2.i_2 adView;
	private GoogleMap map;
	private SlidingDrawer drawer;
	private float zoomLevel ;
	/**
	 * adLoaded stops onStart from requesting more ads, gpsPromptShown keeps the GPS prompt to one
	 * showing per instance, and distanceComputed stays true after the first fix so later updates
	 * neither recompute the distance nor move the own-position marker.
	 */
	private boolean adLoaded = false, gpsPromptShown = false, distanceComputed = false;
	/**
	 * Static, so the value read in onCreate is shared by every instance in the process; once true,
	 * onStart posts no ad requests.
	 */
	public static boolean appPurchased;
	/**
	 * Delay before retrying after a failed ad load: 15 seconds becomes a 15000 ms postDelayed in
	 * AdEventListener.e.
	 */
	private static int adRefreshSeconds = 15;
	private Handler handler;
	private Runnable adRequestTask;
	private View adImageView;
	private MarkerOptions targetMarkerOptions;
	private ViewGroup mapContainer;
	private Projection projection;
	private int tickCount = 0;
	private ImageView swirlingArrows;
	private TargetAnimationView arrowView; // overlay placed at the target's screen position
	/**
	 * Overlay size in pixels; positionArrowView subtracts half of it from each screen coordinate
	 * to centre the overlay on the target.
	 */
	private int arrowSize;
	private String title = "Target Position", 
			       address = null,
			       myTitle = "My Position",
			       myAddress = null;
	private String unitPref;
	private SupportMapFragment mapFragment;
	private double distanceMeters = 0;
	/**
	 * Coordinates rounded to six decimals for the info window; they stay 999 until a rounded value
	 * is stored.
	 */
	private double targetLatDisplay = 999, targetLngDisplay = 999;
	private double myLatDisplay = 999, myLngDisplay = 999;
	/**
	 * Read from the animation_pref preference in onResume; any value other than "no" enables the
	 * overlay refresh in refreshArrowView.
	 */
	private String animationPref = "no";
	private boolean animationEnabled = false;
    /**
     * Static and holding the activity only through a WeakReference, so a request still queued on
     * the Handler does not keep a finished activity reachable; run returns early once the
     * reference is cleared.
     */
    private static class AdRequestTask implements Runnable {
    	private WeakReference activityRef;
	    public void run() {
	    	MainActivity activity = (MainActivity) activityRef.get();
	    	if (activity == null) 
	        return;
	        // Each run builds a fresh request and hands it to adView.
	        o2.g_2 request = new o2.g_2.a_2().g();
	        activity.adView.b(request);
	     }
	     private AdRequestTask(MainActivity activity) {
		     activityRef = new WeakReference(activity);
		}
    }
    /**
     * Also static with a WeakReference to the activity; each callback with a body returns when the
     * activity is gone.
     */
    private static class AdEventListener extends o2.d_2 {
    	private WeakReference activityRef;
    	
    	/**
    	 * Marks the ad as loaded, which stops onStart from posting further requests, and swaps the
    	 * placeholder image for adView.
    	 */
    	public void g() {
        	MainActivity activity = (MainActivity) activityRef.get();
	    	if (activity == null) 
	        return;
	    	activity.adLoaded = true;
			activity.adImageView.setVisibility(View.GONE);
			activity.adView.setVisibility(View.VISIBLE);
	    }

	    /**
	     * Swaps back to the placeholder image, sets its click action by error code and schedules
	     * another request.
	     */
	    public void e(m_2 errorCode) {
	    	final MainActivity activity = (MainActivity) activityRef.get();
	    	if (activity == null) 
	        return;
	    	activity.adView.setVisibility(View.GONE);
			activity.adImageView.setVisibility(View.VISIBLE);
			// When errorCode.a() returns 2 the placeholder gets no click action; for any other
			// code a click opens a fixed store-page URL.
			if (errorCode.a() == 2) {
				activity.adImageView.setOnClickListener(null);
			}
			else {
				activity.adImageView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.navigator"));
						activity.startActivity(intent);
					}
				});
			}  			
			// Removing the pending copy first means repeated failures replace the queued retry
			// instead of adding another one.
			activity.handler.removeCallbacks(activity.adRequestTask);
			activity.handler.postDelayed(activity.adRequestTask, adRefreshSeconds * 1000);
	    }

	    public void d() {}
	    public void m() {}
	    private AdEventListener(MainActivity activity) {
		     activityRef = new WeakReference(activity);
		}
    } 
	/**
	 * Centres arrowView over the target's current screen point through its margins in
	 * mapContainer: with arrowSize 300, a target projected to (500, 800) gives leftMargin 350 and
	 * topMargin 650. Does nothing until the map, the target and the overlay all exist, and adds
	 * the overlay only when it has no parent, so repeated calls move the same view.
	 */
	public void positionArrowView() {
		if (map == null || targetPosition == null || arrowView == null) 
			return;
		// The projection is fetched again on each call because it reflects the camera at the
		// moment it is taken.
		projection = map.getProjection();
		Point point = projection.toScreenLocation(targetPosition);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = point.y - (arrowSize /2);
		params.leftMargin = point.x - (arrowSize /2);
		arrowView.setLayoutParams(params);
		if (arrowView.getParent() == null)
		mapContainer.addView(arrowView);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature has to come before setContentView; Android throws if a window feature is
		// requested after the content is set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_main);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// An initialization failure is only logged; the Play services check further down decides
		// whether a map is requested.
		try {
			MapsInitializer.initialize(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
 		scaleViews = new TextView[4];
		scaleViews[0] = findViewById(R.id.meter_scale);
		scaleViews[1] = findViewById(R.id.km_scale);
		scaleViews[2] = findViewById(R.id.ft_scale);
		scaleViews[3] = findViewById(R.id.mile_scale);
		handler = new Handler();
		adRequestTask = new AdRequestTask(this);
		arrowView = new TargetAnimationView(this);
		arrowSize = MenuScreen.dpToPx(124, this);
		
		
		// A missing extras bundle is replaced by an empty one, so every coordinate falls back to
		// 999 and address to null.
		Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
		
		targetLat = extras.getDouble("latitude", 999);
		targetLng = extras.getDouble("longitude", 999);
		myLat = extras.getDouble("myLatitude", 999);
		myLng = extras.getDouble("myLongitude", 999);
		address = extras.getString("address");
		drawer = findViewById(R.id.drawer);
		if (targetLat == 999) {
			drawer.setVisibility(View.GONE); // user opened application without target coords
		}
		swirlingArrows = findViewById(R.id.swirling_arrows);
		// Spins the waiting-screen arrows about their own centre, one full turn per 1500 ms at
		// constant speed, repeating until onMapReady cancels it.
		rotateAnimation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setDuration(1500);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		swirlingArrows.setAnimation(rotateAnimation);
		
		//Read app purchased state from shared preferences 
		SharedPreferences prefs = getSharedPreferences("purchase_pref", MODE_PRIVATE);
		appPurchased = prefs.getBoolean("appIsPurchased", false);
		//Check SQLite database for the purchased product id
		SQLiteDatabase db = getApplicationContext().openOrCreateDatabase("purchaseDb", Context.MODE_PRIVATE, null);
		// CREATE TABLE IF NOT EXISTS lets the query below run on a fresh install, where the table
		// is empty and moveToFirst returns false.
		db.execSQL("CREATE TABLE IF NOT EXISTS history(_id TEXT PRIMARY KEY, state INTEGER, productId TEXT, developerPayload TEXT, purchaseTime INTEGER)");
		Cursor purchased_cursor = db.rawQuery("SELECT * FROM history", null);
		String productId = "";
		if (purchased_cursor.moveToFirst()) {
			while(productId == "") {
				productId = purchased_cursor.getString(
				        purchased_cursor.getColumnIndexOrThrow("productId"));
				if (productId.equals("purchase_ads3")) break; //ensure correct purchase found in database
				purchased_cursor.moveToNext();
			}
		}
		// A purchase_ads3 product id read from history turns a false preference into true; a true
		// preference is never cleared here.
		if (productId.equals("purchase_ads3")) appPurchased = true;
		purchased_cursor.close();
		db.close();
		adImageView = findViewById(R.id.ad_image);
		// The ad view is created only when no purchase is recorded; otherwise adView stays null,
		// which is why onPause, onResume and onDestroy check it first.
		if (!appPurchased) {
			adView = new o2.i_2(this);
			adView.setAdSize(o2.h_2.i);
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			LinearLayout layout = findViewById(R.id.ad_layout);
			layout.addView(adView);
			// Until an ad loads, the placeholder image is shown and a click on it opens a fixed
			// store-page URL.
			adImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.navigator"));
					startActivity(intent);
				}
			});
			adView.setAdListener(new AdEventListener(this));
		}
		else {
			adImageView.setClickable(false);
			adImageView.setVisibility(View.GONE);
		}
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		//request the map
		GoogleApiAvailability gms = GoogleApiAvailability.getInstance();
		int resultCode = gms.isGooglePlayServicesAvailable(this);
		// Unless services report SUCCESS, the map fragment is never asked for a map, so map stays null and
		// every map action below is skipped.
		if (resultCode != ConnectionResult.SUCCESS){
		    // A resolvable Play services problem gets the system's own error dialog; in either
		    // failure case the waiting screen is hidden so the spinner does not stay up.
		    if (gms.isUserResolvableError(resultCode)){
		        gms.getErrorDialog(this, resultCode, 52).show();
		    }
		    View waitingScreen = findViewById(R.id.waiting_screen);
		    waitingScreen.setVisibility(View.GONE);
		 
		}
		else {
			mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
			mapFragment.getMapAsync(this);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		// Don't allow target_position option until target coordinates set
		MenuItem target_position_menu = menu.getItem(0);
		// Items are taken by position, so the target and my-position entries must stay first and
		// second in R.menu.activity_main; both are hidden when no target was passed in.
		MenuItem my_position_menu = menu.getItem(1);
		if (targetLat == 999) {
			target_position_menu.setVisible(false);
			my_position_menu.setVisible(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case R.id.settings:
			Intent intent = new Intent(this, AppPreferences.class); 
			startActivity(intent);
			break;
		case R.id.target_position:
			if (map == null) break;
			// Zoom 15 for the target against 11 for the own position; the value is also kept in
			// zoomLevel, which onPause overwrites with the camera's current zoom.
			zoomLevel = 15;
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(targetPosition, zoomLevel));
			break;
		case R.id.my_position:
			boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			// Without a fix, the position passed in the intent is used if present; otherwise the
			// user is asked to turn on GPS, or, if GPS is already on, told reception is pending
			// and offered the location settings.
			if (myPosition == null) {
				if (myLng != 999) {
					if (map == null) break;
					zoomLevel = 11;
					map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myLat, myLng), zoomLevel));
					break;
				}
				if (gpsEnabled == false) {
					showGpsDialog();
					break;
				}
				String app_name = getString(R.string.app_name);
				String message = getString(R.string.waiting_for_satellite_reception);
				String yes = getString(R.string.yes);
				String no = getString(R.string.no);
				AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).
						setIcon(R.drawable.ic_launcher).
						setTitle(app_name).
						setCancelable(false).
						setMessage(message).
						setPositiveButton(yes,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Intent gpsOptionsIntent = new Intent(
										android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								MainActivity.this.startActivity(gpsOptionsIntent);
							}
						}).
						setNegativeButton(no,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							}
						}).create();
						alertDialog.show(); 
			}
			else {
				if (map == null) break;
				zoomLevel = 11;
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(myPosition, zoomLevel));
			}
			break;
			
		case R.id.map_view:
			if (map == null) break;
			map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			break;	
		case R.id.hybrid_view:
			if (map == null) break;
			map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			break;
		case R.id.satellite_view:
			if (map == null) break;
			map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			break;
		case R.id.terrain_view:
			if (map == null) break;
			map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
			break;
		}
		// Every item, handled here or not, is still passed to the superclass, and its result is
		// returned.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // adView is null when a purchase is recorded, hence the guard.
	    if (adView != null) {
	        adView.a();
	    }
	    if (mediaPlayer != null) {
	    	mediaPlayer.release();
	    }
	    if (map != null) {
	    	map.clear();
	    }
	}

	@Override
	public void onMapReady(GoogleMap map) {
		this.map = map;
		// The fragment's root view becomes the parent of the arrowView overlay in
		// positionArrowView.
		mapContainer = (ViewGroup) mapFragment.getView();
		this.map.setInfoWindowAdapter(this);
		this.map.setOnInfoWindowClickListener(this);
		this.map.setOnCameraMoveListener(this);
		// The map opens in the hybrid type, as the hybrid_view menu item sets it.
		this.map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
		this.map.getUiSettings().setZoomControlsEnabled(true);
		// Once the map is ready, the spinner stops and its screen is hidden.
		rotateAnimation.cancel();
		ViewGroup waitingScreen = findViewById(R.id.waiting_screen);
		waitingScreen.setVisibility(View.GONE);
		// With a target, the camera opens on it at zoom 15 and a marker centred on the point
		// (anchor 0.5, 0.5) is titled from R.string.target.
		if (targetLat != 999) {
			targetPosition = new LatLng(targetLat, targetLng);
			targetMarkerOptions = new MarkerOptions();
			Bitmap waypointImage = BitmapFactory.decodeResource(
					getResources(), R.drawable.splash9);
			BitmapDescriptor targetIcon = BitmapDescriptorFactory.fromBitmap(waypointImage);
			String waypointName = getString(R.string.target);
			// Rounds to six decimals for display: 12.34567891 becomes 12345678.91, rounds to
			// 12345679 and divides back to 12.345679.
			targetLatDisplay = Math.round(targetLat * 1000000d)/1000000d;
			targetLngDisplay = Math.round(targetLng * 1000000d)/1000000d;
			targetMarkerOptions.icon(targetIcon).title(waypointName).anchor(0.5f, 0.5f);
			targetMarkerOptions.position(targetPosition);
			zoomLevel = 15;
			this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(targetPosition,zoomLevel));
			this.map.addMarker(targetMarkerOptions);
		}
		else if (myPosition == null) {
			if (myLat != 999) {
				Location fakeLocation = new Location("my_location");
				fakeLocation.setLatitude(myLat);  
				fakeLocation.setLongitude(myLng);
				onLocationChanged(fakeLocation);
				}
		}
		else {
			Location fakeLocation = new Location("my_location");
			fakeLocation.setLatitude(myPosition.latitude);  
			fakeLocation.setLongitude(myPosition.longitude);
			onLocationChanged(fakeLocation);
		}
		}

	@Override
	public View getInfoContents(Marker marker) {
		String markerName = marker.getTitle();
		View view = null;
		LayoutInflater inflater = getLayoutInflater();
		view = inflater.inflate(R.layout.info_window_layout, null);
		TextView title = view.findViewById(R.id.title);
		TextView address = view.findViewById(R.id.address);
		TextView coordinates = view.findViewById(R.id.coordinates);
		if(markerName.equals("Target")) {
			title.setText(this.title);
				if (this.address == null) address.setVisibility(View.GONE);
				else address.setText(this.address);
			coordinates.setText(getString(R.string.lat) + ": " + targetLatDisplay + '\u00B0' + "\n" + getString(R.string.lon) + ": " + targetLngDisplay + '\u00B0' );
		}
		else {
			title.setText(myTitle);
				if (myAddress == null) address.setVisibility(View.GONE);
				else address.setText(myAddress);
			coordinates.setText(getString(R.string.lat) + ": " + myLatDisplay + '\u00B0' + "\n" + getString(R.string.lon) + ": " + myLngDisplay + '\u00B0' );
		}
			return view;
	}
		@Override
		public View getInfoWindow(Marker marker) {
			// Do not replace the whole window
			return null;
			}

		@Override
		public void onInfoWindowClick(Marker marker) {
			marker.hideInfoWindow();
		}
		
		@Override
		public void onCameraMove() {
			refreshArrowView();
		}

	@Override
	public void onPause() {
		if (adView != null) {
		    adView.c();
		}	
		super.onPause();
		if (map != null) {
		zoomLevel = map.getCameraPosition().zoom;
		}
		 locationManager.removeUpdates(this);
		 onLowMemory();
	}
	
	@Override
	public void onPostCreate(Bundle savedInstanceState) {
	// The GPS prompt appears at most once per instance through gpsPromptShown. With no active
	// network, a non-cancelable dialog offers the system settings or leaving, and both buttons
	// finish the activity if the network is still down when tapped.
	super.onPostCreate(savedInstanceState);
	
	// check if GPS is on
	boolean locationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	if (locationEnabled == false && !gpsPromptShown) {
		gpsPromptShown = true;
		showGpsDialog();
	}
	if (isNetworkConnected() == false) {
		final Dialog dialog = new Dialog(this, R.style.ThemeDialogCustom);
		dialog.setCancelable(false);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.enable_gps_dialog);
		TextView textView = dialog.findViewById(R.id.gps_service_is_off);
		textView.setText(getString(R.string.enable_location_and_network));
		Button openSettings = dialog.findViewById(R.id.turn_gps_on);
		openSettings.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.dismiss();
				Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
				MainActivity.this.startActivity(gpsOptionsIntent);
				// This check runs right after startActivity returns, so it sees the connectivity
				// from before the user can change anything in settings.
				if (isNetworkConnected()==false) finish();
			}
		});
		Button leave = dialog.findViewById(R.id.leave_gps_off);
		leave.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.dismiss();
				if (isNetworkConnected()==false) finish();
			}
		});
		dialog.show();
		}
	}
	
	@Override
	public void onLocationChanged(Location location) {
		// called for location updates and with the stored position once the map is ready
		if (map == null) return;

		double latitude = location.getLatitude();
		double longitude = location.getLongitude();

		if(targetLat != 999) {	
			// Only the first fix after a target is known is used: it sets the distance, shows
			// kilometres when unitPref is "si" and miles otherwise, and places the own-position
			// marker.
			if(distanceComputed == false) {
				distanceMeters = DistanceCalculator.distance(latitude, longitude, targetLat, targetLng);
				distanceComputed = true;
				// The set methods do not read their View argument, so a new View only satisfies
				// the signature.
				if(unitPref.equals("si"))
					setKilometers(new View(this));
				else if(unitPref.equals("si") == false)
					setMiles(new View(this));			
				myPosition = new LatLng(latitude, longitude);
				myLatDisplay = Math.round(latitude * 1000000d)/1000000d;
				myLngDisplay = Math.round(longitude * 1000000d)/1000000d;
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(myPosition).title(myTitle);
				// Removing the previous marker keeps a single own-position marker on the map.
				if (myMarker != null) {
					myMarker.remove();
				}
				myMarker = map.addMarker(markerOptions);
			}	
		}
	}

	/**
	 * True only with the fine-location permission granted and at least one of the GPS or network
	 * providers enabled.
	 */
	public boolean isLocationAvailable() {	
		boolean lacksLocationPermission = androidx.core.content.ContextCompat.checkSelfPermission(
			this, Manifest.permission.ACCESS_FINE_LOCATION) !=  PackageManager.PERMISSION_GRANTED;
		if (lacksLocationPermission) {
			return false;
		}
		boolean locationServiceEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
										 locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		return locationServiceEnabled;
	}

	@Override
	public void onResume() {
		if (adView != null) {
		    adView.d();
		}	
		super.onResume();
		// Preferences are read again on every resume, so changes made in AppPreferences apply on
		// return.
		animationPref = preferences.getString("animation_pref", "no");
		animationEnabled = !animationPref.equals("no");
		// A player from an earlier resume is released before a new one is created, so only one is
		// held at a time.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = MediaPlayer.create(this, R.raw.drip1);
		
		unitPref = preferences.getString("unit_pref", "si");
		// The distance drawer shows only when location is available and a target exists.
		if (!isLocationAvailable() || targetLat == 999) {
			drawer.setVisibility(View.GONE);
		}
		else {
			drawer.setVisibility(View.VISIBLE);
		}
		// Each provider is registered in its own try, so a failure on one, such as a missing
		// provider or permission, does not stop the other; a minimum time and distance of 0 ask
		// for every update.
		try {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
		} catch (Exception e) {
		}		
		try {
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
		} catch (Exception e) {
		}
		
		
	}

	public void removeArrowView() {
		if(mapContainer != null) { //Be sure map container is not null
			if (arrowView != null) { //Be sure arrowView is not null
				mapContainer.removeView(arrowView); //Remove current view
			}
		}
	}
	
	/**
	 * Removing before positioning means positionArrowView always finds the overlay without a
	 * parent and adds it again as the container's last child.
	 */
	public void refreshArrowView() { //redraws the arrow view when animation is enabled
		if (!animationEnabled) {
			return;
		}
		removeArrowView(); // Remove current view of arrow
	    positionArrowView(); //Move to new location and add                     
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Nothing is requested once an ad has loaded or a purchase is recorded; otherwise one
		// request is posted to run at once.
		if (adLoaded || appPurchased) return;
		handler.post(adRequestTask);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Drops any queued request or retry so none runs while the activity is stopped.
		handler.removeCallbacks(adRequestTask);
	}

	/**
	 * Feet with one decimal: 100 m gives 100 × 10 × 3.28084 = 3280.84, which rounds to 3281 and
	 * shows as 328.1 ft. Like the other unit methods, it changes nothing when location is
	 * unavailable.
	 */
	public void setFeet(View view) {
		if (isLocationAvailable() == false) return;
		for(int i = 0; i < scaleViews.length; i++)
			scaleViews[i].setTextColor(Color.WHITE);
		scaleViews[2].setTextColor(Color.GREEN);
		String foot_str = getString(R.string.distance);
		getSupportActionBar().setTitle(foot_str + " = " + Math.round(distanceMeters * 10 * 3.28084)/10d + " ft");
	}

	/**
	 * Kilometres with three decimals: 1234.6 m rounds to 1235 and shows as 1.235 km.
	 */
	public void setKilometers(View view) {
		if (isLocationAvailable() == false) return;
		for(int i = 0; i < scaleViews.length; i++)
			scaleViews[i].setTextColor(Color.WHITE);
		scaleViews[1].setTextColor(Color.GREEN);
		String km_str = getString(R.string.distance);
		getSupportActionBar().setTitle(km_str + " = " + Math.round(distanceMeters )/1000d + " km");
	}
	
	/**
	 * Metres with two decimals: 123.456 becomes 12345.6, rounds to 12346 and shows as 123.46 m.
	 * Unlike the other unit methods, it sets the title only once a distance exists, though the
	 * highlight changes either way.
	 */
	public void setMeters(View view) {
		if (isLocationAvailable() == false) return;
		for(int i = 0; i < scaleViews.length; i++)
			scaleViews[i].setTextColor(Color.WHITE);
		scaleViews[0].setTextColor(Color.GREEN);
		if(distanceComputed) {
			String meter_str = getString(R.string.distance);
			getSupportActionBar().setTitle(meter_str + " = " + Math.round(distanceMeters * 100)/100d + " m");
		}
	}
	
	/**
	 * Miles with three decimals: 5000 m × 0.621371 = 3106.855, which rounds to 3107 and, divided
	 * by 1000, gives 3.107 mi.
	 */
	public void setMiles(View view) {
		if (isLocationAvailable() == false) return;
		for(int i = 0; i < scaleViews.length; i++)
			scaleViews[i].setTextColor(Color.WHITE);
		scaleViews[3].setTextColor(Color.GREEN);
		String mi_str = getString(R.string.distance);
		getSupportActionBar().setTitle(mi_str + " = " + Math.round(distanceMeters * 0.621371)/1000d + " mi");
	}
	
	// Used when user needs to turn On GPS
	public void showGpsDialog() {
		// Non-cancelable, so the user has to pick a button: one opens the location source
		// settings, the other only dismisses.
		final Dialog dialog = new Dialog(MainActivity.this, R.style.ThemeDialogCustom);
		dialog.setCancelable(false);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.enable_gps_dialog);
		
		Button turnGpsOn = dialog.findViewById(R.id.turn_gps_on);
		turnGpsOn.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.dismiss();
				Intent gpsOptionsIntent = new Intent(
						android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				MainActivity.this.startActivity(gpsOptionsIntent);
			}
		});
		Button leaveGpsOff = dialog.findViewById(R.id.leave_gps_off);
		leaveGpsOff.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open drawer and is consumed; otherwise normal back handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && drawer.isOpened()) {
			drawer.animateClose();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network this is null, which counts as disconnected.
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null) {
			if (ni.isConnected()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onProviderDisabled(String provider) {
	      //do nothing
	}

	@Override
	public void onProviderEnabled(String provider) {
		// The drawer is shown again whenever any provider is turned on, if there is a target.
		if (targetLat != 999) drawer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	      // do nothing
	}

}
