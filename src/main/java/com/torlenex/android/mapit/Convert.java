/*
 * Converts a position typed by the user, or the device's latest reported location, into every
 * supported notation and hands the results to CoordinateReport. calculate reads three fields and
 * accepts either a latitude/longitude pair or a single position string. It works out which
 * notation was entered, turns it into decimal degrees and derives the other notations from that.
 * convertMyPosition does the same for the location stored by onLocationChanged, which fills the
 * shared myLatitude/myLongitude fields while the updates registered in onResume are active. Both
 * methods pass an eleven-element string array whose order CoordinateReport relies on.
 */
package com.torlenex.android.mapit;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import coordinates.CoordinateConverter;

import maidenhead.CoordinateValue;
import maidenhead.LatitudeBand;
import maidenhead.LongitudeBand;
import maidenhead.MaidenheadParser;

import mgrs.MgrsParser;

public class Convert extends AppCompatActivity implements LocationListener {
	private TextView positionText;
	private TextView latText;
	private TextView lngText;
	private String coordinateType;
	private String positionInput;
	private String latInput;
	private String lngInput;
	private String enteredValue;
	private String latDegMin;
	private String latDegMinSec;
	private String lngDegMin;
	private String lngDegMinSec;
	private String utm;
	private String mgrs;
	private String maidenhead;
	private double[] parsedCoordinates;
	/**
	 * 999 marks that no location has arrived yet; convertMyPosition tests myLatitude against it.
	 */
	private double myLatitude = 999;
	private double myLongitude = 999;
	/**
	 * Set when a UTM position carries a zone letter, either by spaceBeforeLetters or by the
	 * four-part branch. It is one of the flags that lets calculate proceed, so it is reset at the
	 * start and end of each run.
	 */
	private boolean hasZoneLetters = false;
	public Context context;
	private Vibrator vibrator;
	private LocationManager locationManager;

	public void calculate(View v){
		// Commas become dots so that decimal commas parse, and newlines are dropped. In the
		// position, each pair of spaces becomes one so that split(" ") counts the parts.
		latInput = latText.getText().toString();
		latInput = latInput.replaceAll("\n", "");
		latInput = latInput.replaceAll(",", ".");
		lngInput = lngText.getText().toString();
		lngInput = lngInput.replaceAll(",", ".");
		lngInput = lngInput.replaceAll("\n", "");
		positionInput = positionText.getText().toString();
		positionInput = positionInput.replaceAll("\n", "");
		positionInput = positionInput.replaceAll("  ", " ");
		hasZoneLetters = false;
		
		final String enterPosError = getString(R.string.enter_coordinates_or_position);
		final String invalidPosError = getString(R.string.invalid_coordinates);
		final String lat = getString(R.string.lat);
		final String lng = getString(R.string.lon);
		
		final String degrees = getString(R.string.degrees);
		
		// Exactly one input style must be used: all fields empty is rejected, and so is a position
		// given together with any latitude or longitude.
		if((positionInput.equals("") && latInput.equals("") && lngInput.equals(""))||
			(!positionInput.equals("") && (!latInput.equals("") || !lngInput.equals("")))) {
			Toast.makeText(this, enterPosError, Toast.LENGTH_LONG).show();
			return;
		}
		// A latitude without a longitude, or the reverse, cannot be converted.
		if ((!latInput.equals("") && lngInput.equals("")) ||
			(!lngInput.equals("") && latInput.equals(""))){
			Toast.makeText(this, invalidPosError, Toast.LENGTH_LONG).show();
			return;
		}
		boolean isDdd = false;
		boolean isMgrs = false;
		boolean isMaidenhead = false;
		
		// This is validation only. A trailing hemisphere letter and all colons are removed from
		// copies, and what remains must parse as a number, so "48:51.5N" is checked as 4851.5. The
		// real values are rebuilt in the isDdd block below.
		if (!latInput.equals("") && !lngInput.equals("")){
			try{
				String latAngle = latInput;
				String lngAngle = lngInput;
				// Both strings are non-empty here, so reading the last character cannot fail.
				char c = latInput.charAt(latInput.length() - 1);
				if (c == 'n' || c == 'N' || c == 's' || c == 'S'){
					latAngle = latInput.substring(0, latInput.length() - 1);
				}
				c = lngInput.charAt(lngInput.length() - 1);
				if (c == 'e' || c == 'E' || c == 'w' || c == 'W'){
					lngAngle = lngInput.substring(0, lngInput.length() - 1);
				}
				
				latAngle = latAngle.replaceAll(":", "");
				lngAngle = lngAngle.replaceAll(":", "");
				Double.parseDouble(latAngle);
				Double.parseDouble(lngAngle);
				isDdd = true;

			}catch (Exception e){
				Toast.makeText(this, invalidPosError, Toast.LENGTH_LONG).show();
				return;
			}
		}
		else{
			// A position is classified by its count of space-separated parts. For one part, the
			// length decides: 8 to 15 characters is read as MGRS and exactly 6 as Maidenhead. Any
			// other shape sets no flag and is stopped by the final check.
			String[] parts = positionInput.split(" ");
			int numItems = parts.length;
			if (numItems == 1){// for positions with no spaces
				
				int len = positionInput.length();
				if (len >= 8 && len <= 15){
					isMgrs = true;
					coordinateType = "MGRS";
					mgrs = positionInput;
					enteredValue = mgrs;
					CoordinateConverter cc = new CoordinateConverter();
					try{
						parsedCoordinates = MgrsParser.parse(mgrs);
					}catch (Exception e){
						Toast.makeText(this, invalidPosError, Toast.LENGTH_LONG).show();
						return;
					}
					// Decoded positions must lie within latitude -90 to 90 and longitude -180 up
					// to, but not including, 180; the same bounds are applied in each branch.
					if (parsedCoordinates[0] < -90 || parsedCoordinates[0] > 90 || 
							parsedCoordinates[1] < -180 || parsedCoordinates[1] >= 180){
						Toast.makeText(this, invalidPosError, Toast.LENGTH_LONG).show();
						return;
					}
					// Rounds to six decimals: 48.85837456 * 1000000 is 48858374.56, which rounds
					// to 48858375, giving 48.858375.
					latInput = String.valueOf((double)Math.round(parsedCoordinates[0] * 1000000) / 1000000);
					lngInput = String.valueOf((double)Math.round(parsedCoordinates[1] * 1000000) / 1000000);
					latDegMinSec = Location.convert(parsedCoordinates[0], Location.FORMAT_SECONDS);
					lngDegMinSec = Location.convert(parsedCoordinates[1], Location.FORMAT_SECONDS);
					latDegMin = Location.convert(parsedCoordinates[0], Location.FORMAT_MINUTES);
					lngDegMin = Location.convert(parsedCoordinates[1], Location.FORMAT_MINUTES);
					try{
						maidenhead = MaidenheadParser.encode(parsedCoordinates[0], parsedCoordinates[1]);
						utm = cc.toUtm(parsedCoordinates[0], parsedCoordinates[1], "horizontal");
					}catch (Exception e){
						Toast.makeText(this, invalidPosError, Toast.LENGTH_LONG).show();
						return;
					}
				}
				else if (len == 6){
					isMaidenhead = true;
					coordinateType = "Maidenhead";
					maidenhead = positionInput;
					enteredValue = maidenhead;
					CoordinateConverter cc = new CoordinateConverter();
					CoordinateValue decLat;
					CoordinateValue decLng;
					
					try{
						// Latitude and longitude are decoded separately from the same
						// six-character locator.
						decLat = MaidenheadParser.parseLatitude(positionInput);
						decLng = MaidenheadParser.parseLongitude(positionInput);
						
					}catch (Exception e){
						Toast.makeText(this, invalidPosError, Toast.LENGTH_LONG).show();
						return;
					}
					double lt = decLat.getValue();
					double lg = decLng.getValue();
					if (lt < -90 || lt > 90 || lg < -180 || lg >= 180){
						Toast.makeText(this, invalidPosError, Toast.LENGTH_LONG).show();
						return;
					}
					utm = cc.toUtm(lt, lg, "horizontal");
					mgrs = cc.toMgrs(lt, lg);
					latInput = String.valueOf((double)Math.round(lt * 1000000) / 1000000);
					lngInput = String.valueOf((double)Math.round(lg * 1000000) / 1000000);
					latDegMinSec = Location.convert(lt, Location.FORMAT_SECONDS);
					lngDegMinSec = Location.convert(lg, Location.FORMAT_SECONDS);
					latDegMin = Location.convert(lt, Location.FORMAT_MINUTES);
					lngDegMin = Location.convert(lg, Location.FORMAT_MINUTES);
				}
			}
			else if (numItems == 3){
				utm = positionInput;
				enteredValue = utm;
				try{
					// A zone letter written against the zone number, as in "33N 500000 4000000",
					// gets a space before it, so the text passed to parseUtm has four parts.
					// coordinateType is set to UTM only when a space was inserted. A position with
					// no letters leaves hasZoneLetters false and is rejected at the final check.
					utm = spaceBeforeLetters(utm);
					if (!utm.equals(positionInput)){
						coordinateType = "UTM";
					}
				}catch (Exception e){
					Toast.makeText(this, invalidPosError, Toast.LENGTH_LONG).show();
					return;
				}
				
				CoordinateConverter cc = new CoordinateConverter();
				parsedCoordinates = cc.parseUtm(utm);
				// A longitude of 999 from parseUtm is rejected, as are out-of-range values.
				if (parsedCoordinates[1] == 999 || parsedCoordinates[0] < -90 || parsedCoordinates[0] > 90 || 
						parsedCoordinates[1] < -180 || parsedCoordinates[1] >= 180){
					Toast.makeText(this, invalidPosError, Toast.LENGTH_LONG).show();
					return;
				}
				// Unlike in the MGRS and Maidenhead branches, these values are not rounded to six
				// decimals.
				latInput = String.valueOf(parsedCoordinates[0]);
				lngInput = String.valueOf(parsedCoordinates[1]);
				latDegMinSec = Location.convert(parsedCoordinates[0], Location.FORMAT_SECONDS);
				lngDegMinSec = Location.convert(parsedCoordinates[1], Location.FORMAT_SECONDS);
				latDegMin = Location.convert(parsedCoordinates[0], Location.FORMAT_MINUTES);
				lngDegMin = Location.convert(parsedCoordinates[1], Location.FORMAT_MINUTES);
				mgrs = cc.toMgrs(parsedCoordinates[0], parsedCoordinates[1]);
				// The Maidenhead locator is built from latitude and longitude bands set on a
				// parser instance, rather than through encode().
				MaidenheadParser mp = new MaidenheadParser(parsedCoordinates[0], parsedCoordinates[1]);
				mp.setLatitudeBand(LatitudeBand.of(parsedCoordinates[0]));
				mp.setLongitudeBand(LongitudeBand.of(parsedCoordinates[1]));
				maidenhead = mp.toMaidenhead();
			}
			else if (numItems == 4){
				// Four parts, such as "33 N 500000 4000000", are taken as UTM with a separate zone
				// letter; the flag is cleared again if the decoded position is out of range.
				hasZoneLetters = true;
				coordinateType = "UTM";
				utm = positionInput;
				enteredValue = utm;
				CoordinateConverter cc = new CoordinateConverter();
				parsedCoordinates = cc.parseUtm(positionInput);

				if (parsedCoordinates[0] < -90 || parsedCoordinates[0] > 90 || 
						parsedCoordinates[1] < -180 || parsedCoordinates[1] >= 180){
					Toast.makeText(this, invalidPosError, Toast.LENGTH_LONG).show();
					hasZoneLetters = false;
					return;
				}
				latInput = String.valueOf(parsedCoordinates[0]);
				lngInput = String.valueOf(parsedCoordinates[1]);
				latDegMinSec = Location.convert(parsedCoordinates[0], Location.FORMAT_SECONDS);
				lngDegMinSec = Location.convert(parsedCoordinates[1], Location.FORMAT_SECONDS);
				latDegMin = Location.convert(parsedCoordinates[0], Location.FORMAT_MINUTES);
				lngDegMin = Location.convert(parsedCoordinates[1], Location.FORMAT_MINUTES);
				mgrs = cc.toMgrs(parsedCoordinates[0], parsedCoordinates[1]);
				try{
					MaidenheadParser mp = new MaidenheadParser(parsedCoordinates[0], parsedCoordinates[1]);
					mp.setLatitudeBand(LatitudeBand.of(parsedCoordinates[0]));
					mp.setLongitudeBand(LongitudeBand.of(parsedCoordinates[1]));
					maidenhead = mp.toMaidenhead();
				}catch (Exception e){
					Toast.makeText(this, invalidPosError, Toast.LENGTH_LONG).show();
					return;
				}
			}
		}
		if (isDdd){
			try{
				// The fields are read again because the checks above changed only copies. A
				// trailing S or W becomes a leading minus sign, so "12.5S" gives "-12.5", and a
				// trailing N or E is simply removed.
				latInput = latText.getText().toString();
				latInput = latInput.replaceAll("\n", "");
				latInput = latInput.replaceAll(",", ".");
				lngInput = lngText.getText().toString();
				lngInput = lngInput.replaceAll("\n", "");
				lngInput = lngInput.replaceAll(",", ".");
				enteredValue = lat + ": " + latInput + " " + lng + ": " + lngInput;
				char c = latInput.charAt(latInput.length() - 1);
				if (c == 's' || c == 'S'){
					latInput = latInput.substring(0, latInput.length() - 1);
					latInput = '-' + latInput;
				}
				// This test runs on the updated string, so after an S has been removed it sees the
				// digit before it.
				c = latInput.charAt(latInput.length() - 1);
				if (c == 'n' || c == 'N'){
					latInput = latInput.substring(0, latInput.length() - 1);
				}
				c = lngInput.charAt(lngInput.length() - 1);
				if (c == 'w' || c == 'W'){
					
					lngInput = lngInput.substring(0, lngInput.length() - 1);
					lngInput = '-' + lngInput;
				}
				c = lngInput.charAt(lngInput.length() - 1);
				if (c == 'e' || c == 'E'){
					lngInput = lngInput.substring(0, lngInput.length() - 1);
				}
				// If DDD
				if (!latInput.contains(":") && !lngInput.contains(":")){
					
					coordinateType = degrees;
				}
				else{
					if (latInput.split(":").length == 2){// If ddmm.mm
							coordinateType = getString(R.string.deg_min);
					}
					else if(latInput.split(":").length == 3){// If ddmmss.ss
							coordinateType = getString(R.string.deg_min_sec);
					}
					else {
							coordinateType = degrees;
					}
					// Both strings go through Location.convert(String), which reads
					// colon-separated forms: "48:51:29.6" gives 48.8582222..., rounded here to
					// 48.858222. The label above depends only on the latitude's part count.
					latInput = String.valueOf((double)Math.round(Location.convert(latInput) * 1000000) / 1000000);
					lngInput = String.valueOf((double)Math.round(Location.convert(lngInput) * 1000000) / 1000000);
				}
				CoordinateConverter cc = new CoordinateConverter();
				// All other notations are derived from the decimal values. Any failure, including
				// a parse error in Location.convert, is reported as invalid by the catch below.
				utm = cc.toUtm(Double.valueOf(latInput), Double.valueOf(lngInput), "horizontal");
				mgrs = cc.toMgrs(Double.valueOf(latInput), Double.valueOf(lngInput));
				latDegMinSec = Location.convert(Double.valueOf(latInput), Location.FORMAT_SECONDS);
				lngDegMinSec = Location.convert(Double.valueOf(lngInput), Location.FORMAT_SECONDS);
				latDegMin = Location.convert(Double.valueOf(latInput), Location.FORMAT_MINUTES);
				lngDegMin = Location.convert(Double.valueOf(lngInput), Location.FORMAT_MINUTES);
				maidenhead = MaidenheadParser.encode(Double.valueOf(latInput), Double.valueOf(lngInput));
			}catch (Exception e){
				Toast.makeText(this, invalidPosError, Toast.LENGTH_LONG).show();
				return;
			}
		}
		// Every branch reaches this check, which stops input whose shape matched no notation,
		// including three-part UTM without any letter.
		if (!isDdd && !isMgrs && !isMaidenhead && !hasZoneLetters){
			Toast.makeText(this, invalidPosError, Toast.LENGTH_LONG).show();
			return;
		}
		
		Intent coords = new Intent(this, CoordinateReport.class);
		Bundle bundle = new Bundle();
		// Order matters: CoordinateReport reads type, entered text, decimal latitude and
		// longitude, degrees-minutes pair, degrees-minutes-seconds pair, UTM, MGRS and Maidenhead
		// by index 0 to 10.
		String[] details = new String[]{coordinateType, enteredValue, latInput, lngInput, latDegMin, 
				lngDegMin, latDegMinSec,lngDegMinSec, utm, mgrs, maidenhead};

		bundle.putStringArray("coordinates", details);
		hasZoneLetters = false;
		coords.putExtras(bundle);
		startActivity(coords); 
	}
	
	public void convertMyPosition(View v){
		// Gives a 30 ms vibration as tap feedback.
		vibrator.vibrate(30);
		
		final String chooseString = getString(R.string.choose);
		final String clearFields = getString(R.string.clear_all_fields);
		final String ok = getString(R.string.ok);
		final String searchForSatellites = getString(R.string.searching_for_satellites);
		final String waitForSatellites = getString(R.string.waiting_for_satellite_reception);

		final String lat = getString(R.string.lat);
		final String lng = getString(R.string.lon);
		
		final String degrees = getString(R.string.degrees);
		
        // The device's own position is converted only when all three fields are empty; otherwise a
        // dialog asks the user to clear them and nothing else happens.
        if (lngText.getText().length() != 0 || latText.getText().length() != 0 || positionText.getText().length() != 0){
    		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
    		dialog.setTitle(chooseString);
    		dialog.setMessage(clearFields);
    		dialog.setIcon(R.drawable.ic_launcher);
    		dialog.setPositiveButton(ok, new DialogInterface.OnClickListener() {
    			@Override
    			public void onClick(DialogInterface dialog, int which) {
    				dialog.dismiss();
    			}
    		});
    		dialog.create().show();
    		return;
        }

        // With no fix yet, a missing fine-location permission leads to a dialog offering the app's
        // system settings page, and GPS switched off leads to showEnableGpsDialog. Otherwise a
        // notice says satellites are being searched. In that last case the method continues, but
        // the block below is skipped because myLatitude is still 999.
        if (myLatitude == 999){
            if (lngText.getText().length() == 0 && latText.getText().length() == 0 && positionText.getText().length() == 0) {
                if (ContextCompat.checkSelfPermission(Convert.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Convert.this);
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
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" +"com.torlenex.android.mapit"));
                            // Opens the app details settings screen with request code 5 so the
                            // permission can be granted there.
                            startActivityForResult(intent, 5);

                        }
                    });
                    builder.create().show();
                    return;
                }
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    showEnableGpsDialog();
                    return;
                } else {
                    AlertDialog.Builder waitingForSatellites = new AlertDialog.Builder(context);
                    waitingForSatellites.setTitle(searchForSatellites);
                    waitingForSatellites.setMessage(waitForSatellites);
                    waitingForSatellites.setIcon(R.drawable.ic_launcher);
                    waitingForSatellites.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    waitingForSatellites.create().show();
                }

            }
        }
        
        // With a fix stored, the latest coordinates are converted directly from the unrounded
        // doubles and sent in the same eleven-element order that calculate uses.
        if (lngText.getText().length() == 0 && latText.getText().length() == 0 && positionText.getText().length() == 0 && myLatitude != 999){
        	coordinateType = degrees;
        	enteredValue = lat + ": " + myLatitude + " " + lng + ": " + myLongitude;
            CoordinateConverter cc = new CoordinateConverter();
            utm = cc.toUtm(myLatitude, myLongitude, "horizontal");
            mgrs = cc.toMgrs(myLatitude, myLongitude);
            latDegMinSec = Location.convert(myLatitude, Location.FORMAT_SECONDS);
            lngDegMinSec = Location.convert(myLongitude, Location.FORMAT_SECONDS);
            latDegMin = Location.convert(myLatitude, Location.FORMAT_MINUTES);
            lngDegMin = Location.convert(myLongitude, Location.FORMAT_MINUTES);
            maidenhead = MaidenheadParser.encode(myLatitude, myLongitude);
			Intent coords = new Intent(this, CoordinateReport.class);
			Bundle bundle = new Bundle();
			String[] details = new String[]{coordinateType, enteredValue, String.valueOf(myLatitude), String.valueOf(myLongitude), latDegMin, 
					lngDegMin, latDegMinSec,lngDegMinSec, utm, mgrs, maidenhead};

			bundle.putStringArray("coordinates", details);

			coords.putExtras(bundle);
			startActivity(coords);
			
        }

	}
	
	public void showEnableGpsDialog(){
	
		// The dialog cannot be cancelled, so the user must choose one of its two buttons.
		final Dialog dialog = new Dialog(Convert.this, R.style.ThemeDialogCustom);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.enable_gps_dialog);

	    Button button = dialog.findViewById(R.id.turn_gps_on);
	    button.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
			    dialog.dismiss();
			    Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			    startActivity(callGPSSettingIntent);
	        }
	    });
	    button = dialog.findViewById(R.id.leave_gps_off);
	    button.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
			    dialog.dismiss();
	        }
	    });
	    
	    dialog.show();
	}
	
	/**
	 * When s has any letter, this sets hasZoneLetters and inserts a space before a letter not
	 * already preceded by one. For example, "33N 500000 4000000" becomes "33 N 500000 4000000".
	 * replace() spaces out every occurrence of that letter. A letter at index 0 makes charAt(i - 1)
	 * throw, and the caller reports that as invalid.
	 */
	public String spaceBeforeLetters(String s){
		char c;
		if (s.matches(".*[A-Za-z].*")){
			hasZoneLetters = true;
			// Each replacement starts from the original string; only the last one is kept
			String spaced = s;
			for (int i = 0; i < s.length(); i++){
				c = s.charAt(i);
				if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') ){
					if (s.charAt(i - 1) != ' '){
						spaced = s.replace(String.valueOf(c), " " + String.valueOf(c));
					}
				}
			}
			return spaced;
		}
		return s;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.convert);
		latText = findViewById(R.id.lat_value);
		lngText = findViewById(R.id.lng_value);
		positionText = findViewById(R.id.position_value);
		// The activity itself is stored as the context for the dialogs built in convertMyPosition.
		context = this;
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returning true without inflating anything leaves the options menu empty.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		try{
			// Both providers report on every change at any distance. Exceptions, such as a missing
			// permission, are swallowed so the screen still opens; each provider has its own try so
			// a failure for one does not skip the other.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
		}catch (Exception e){
		}
		try{
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
		}catch (Exception e){
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops the updates started in onResume so that no location arrives while the screen is
		// paused; onResume registers them again.
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		// Only the latest position is kept; convertMyPosition reads these fields.
		myLatitude = location.getLatitude();
		myLongitude = location.getLongitude();
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
