/*
 * Turns one typed position into decimal latitude and longitude and opens MainActivity with them.
 * calculate accepts either the latitude/longitude pair, as decimal degrees or colon-separated
 * degree forms with optional hemisphere letters, or the single position field. The position field
 * is read as UTM when it splits into three or four words, as MGRS when it is one word of 8 to 15
 * characters, and as Maidenhead when it is one word of 6. Every accepted result must have a
 * latitude from -90 to 90 and a longitude from -180 up to but excluding 180. The string fields and
 * flags are shared between calculate and spaceOutLetters, which sets hasLetters as a side effect.
 */
package com.torlenex.android.mapit;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import coordinates.CoordinateConverter;
import maidenhead.CoordinateValue;
import maidenhead.MaidenheadParser;
import mgrs.MgrsParser;

public class SearchByCoordinates extends AppCompatActivity {

	/**
	 * Set to the live activity in onCreate and cleared in onDestroy only if it still points at
	 * this one, so a newer instance created before the old one is destroyed keeps its reference.
	 */
	public static Context instance;
	private String latitude, longitude, positionText, maidenheadText, mgrsText, 
	utmText, latDegMinText, latDegMinSecText, lngDegMinText, lngDegMinSecText, formatName, inputText;
	private TextView latValueView;
	private TextView lngValueView;
	private TextView positionValueView;
	private double[] coordinates;
	private boolean converted = false;
	private boolean hasLetters = false;

	public void calculate(View v) {
		boolean isDecimalCoords = false;
		boolean isMGRS = false;
		boolean isMaidenhead = false;
		// Line breaks are dropped and decimal commas become points, so "12,5" is read as 12.5.
		latitude = latValueView.getText().toString();
		latitude = latitude.replaceAll("\n", "");
		latitude = latitude.replaceAll(",", ".");

		longitude = lngValueView.getText().toString();
		longitude = longitude.replaceAll(",", ".");
		longitude = longitude.replaceAll("\n", "");

		positionText = positionValueView.getText().toString();
		positionText = positionText.replaceAll("\n", "");
		// A single pass shortens each run of spaces only once: three spaces become two, so the
		// split below yields an empty word and a different word count.
		positionText = positionText.replaceAll("  ", " ");
		hasLetters = false;

		// Either the latitude/longitude fields or the position field must be used, not both
		if ((!positionText.equals("") || !latitude.equals("") || !longitude.equals("")) 
			&& (positionText.equals("") || (latitude.equals("") && longitude.equals("")))) {
			// Reaching here means at least one field is filled and the position field is not
			// combined with latitude or longitude; position plus latitude alone goes to the final
			// toast instead. This check then rejects a latitude without a longitude, or the
			// reverse.
			if (!latitude.equals("") && longitude.equals("") || !longitude.equals("") && latitude.equals("")) {
				Toast.makeText(this, "Invalid Coordinates", Toast.LENGTH_LONG).show();  
				return;
			} else {

				//First, check fields containing decimal data

				if (!latitude.equals("") && !longitude.equals("")) {

					// Is it Decimal degrees? Exit if false
					try {
						// The test works on copies: one trailing hemisphere letter and all colons
						// are removed only to see whether both values parse, so "45:30N" is tested
						// as 4530. The real conversion below starts again from the views.
						String lat = latitude;
						String lng = longitude;

						if (lat.endsWith("n") || lat.endsWith("N" ) 
							|| lat.endsWith("s") || lat.endsWith("S")) {
							lat = lat.substring(0, (lat.length() - 1));
						} 
						if (lng.endsWith("e") || lng.endsWith("E" ) 
							|| lng.endsWith("w") || lng.endsWith("W")) {
							lng = lng.substring(0, (lng.length() - 1));
						} 

						//replace ":" with "" in case it's a dms coordinate. 
						lat = lat.replaceAll(":", "");
						lng = lng.replaceAll(":", "");


						Double.parseDouble(lat);
						Double.parseDouble(lng);



					} catch (Exception e) {
						//Invalid Coordinates 
						Toast.makeText(this, "Invalid Coordinates", Toast.LENGTH_LONG).show();  
						return;
					}

					isDecimalCoords = true;
				}
				//Second, check positionText field. Accepted formats: UTM, military, or maidenhead. 
				//No other formatted position data is allowed.
				else {

					// The word count after splitting on single spaces picks the format; "26T
					// 465964 5379735" gives three words.
					String[] parts = positionText.split(" ");
         
					if (parts.length == 3) {
					
						//Appear to be UTM Coordinates: "26T 465964 5379735" 
						utmText = positionText;
						inputText = positionText;

						CoordinateConverter coordConv = new CoordinateConverter();

						//Check for a space problem and solve it, if necessary
						try {
							// For "26T 465964 5379735" spaceOutLetters returns "26 T 465964
							// 5379735" and sets hasLetters. Only a changed string sets formatName
							// here. With no letters, hasLetters stays false, so the final check
							// rejects the input even when parsing succeeds.
							String spaced = spaceOutLetters(utmText);

							if (!utmText.equals(spaced)) {
								utmText = spaced;
								formatName = "UTM";
							}
						} catch (Exception e) {
							Toast.makeText(this, "Invalid Coordinates", Toast.LENGTH_LONG).show();  
							return;
						}

						//Use the coordinate converter to check for validity and 
						//to get the (approximate) decimal coordinates.
						coordinates = coordConv.parseUtm(utmText);

						if ((coordinates[1] == 999) || (coordinates[0] < -90.0) || (coordinates[0] > 90.0)
							|| (coordinates[1] < -180.0) || (coordinates[1] >= 180.0)) {
							Toast.makeText(this, "Invalid Coordinates.", Toast.LENGTH_LONG).show(); 
							return;

						}

						//Since the coordinates are valid, get the decimal coordinates
						latitude = String.valueOf(coordinates[0]);
						longitude = String.valueOf(coordinates[1]);

					} else if (parts.length == 4) {
						//Four parts: treat as UTM
						utmText = positionText;
						// Set before parsing because the four-word path relies on this flag alone
						// to pass the final check; it is cleared again when the range test fails.
						hasLetters = true;
						formatName = "UTM";

						inputText = utmText;
						CoordinateConverter coordConv = new CoordinateConverter();

						//Use the coordinate converter to check for validity and 
						//to get the (approximate) decimal coordinates.
						coordinates = coordConv.parseUtm(positionText);

						if ((coordinates[0] < -90.0) || (coordinates[0] > 90.0)
							|| (coordinates[1] < -180.0) || (coordinates[1] >= 180.0)) {
							Toast.makeText(this, "Invalid Coordinates", Toast.LENGTH_LONG).show();
							hasLetters = false;
							return;
						}

						//Since the coordinates are valid, get the decimal coordinates
						latitude = String.valueOf(coordinates[0]);
						longitude = String.valueOf(coordinates[1]);

					} else if (parts.length == 1) {

						int length = positionText.length();

						// One-word input is classed by length alone: 8 to 15 characters is MGRS,
						// exactly 6 is Maidenhead. Any other length sets no flag and ends at the
						// final invalid toast.
						if ((length >= 8) && (length <= 15)) {
							isMGRS = true;
							formatName = "MGRS";
							mgrsText = positionText;
							inputText = mgrsText;
							//Check for validity and 
							//Get the (approximate) decimal coordinates.
							try {
								coordinates = MgrsParser.parse(mgrsText);
							} catch (Exception e) {
								Toast.makeText(this, "Invalid Coordinates", Toast.LENGTH_LONG).show();
								return;
							}

							if ((coordinates[0] < -90.0) || (coordinates[0] > 90.0)
								|| (coordinates[1] < -180.0) || (coordinates[1] >= 180.0)) {
								Toast.makeText(this, "Invalid Coordinates", Toast.LENGTH_LONG).show();
								return;
							}

							//Since the coordinates are valid, get the decimal coordinates
							latitude = String.valueOf(Math.round(1000000 * coordinates[0]) / 1000000.d);
							longitude = String.valueOf(Math.round(1000000 * coordinates[1]) / 1000000.d);

						} else if (length == 6) {

							formatName = "Maidenhead";

							isMaidenhead = true;

							maidenheadText = positionText;
							inputText = maidenheadText;

							CoordinateConverter coordConv = new CoordinateConverter();

							//Check for validity and 
							//Get the (approximate) decimal coordinates.
							CoordinateValue latValue;
							CoordinateValue lngValue;
							double lat;
							double lng;
							try {
								// Latitude and longitude come from separate parses of the same
								// six-character text; a failure in either shows the invalid toast.
								latValue = MaidenheadParser.parseLatitude(positionText);
								lngValue = MaidenheadParser.parseLongitude(positionText);

							} catch (Exception e) {
								Toast.makeText(this, "Invalid Coordinates", Toast.LENGTH_LONG).show();
								return;
							}
							lat = latValue.getValue();
							lng = lngValue.getValue();

							if ((lat < -90.0) || (lat > 90.0)
								|| (lng < -180.0) || (lng >= 180.0)) {
								Toast.makeText(this, "Invalid Coordinates", Toast.LENGTH_LONG).show();
								return;
							}

							utmText = coordConv.toUtm(lat, lng, "horizontal");
							mgrsText = coordConv.toMgrs(lat, lng);
							//Since the coordinates are valid, get the decimal coordinates
							latitude = String.valueOf(Math.round(1000000 * lat) / 1000000.d);
							longitude = String.valueOf(Math.round(1000000 * lng) / 1000000.d);
							latDegMinSecText = Location.convert(lat, Location.FORMAT_SECONDS);
							lngDegMinSecText = Location.convert(lng, Location.FORMAT_SECONDS);
							latDegMinText = Location.convert(lat, Location.FORMAT_MINUTES);
							lngDegMinText = Location.convert(lng, Location.FORMAT_MINUTES);

						}
					}
				}

				if (isDecimalCoords) {

					//handle decimals. No need to check if they are valid
					try {


						// Reads the views again instead of the copies tested above, so inputText
						// keeps the user's hemisphere letters and colons, for example "Lat: 12.5S
						// Lng: 45E".
						latitude = latValueView.getText().toString();
						latitude = latitude.replaceAll("\n", "");
						latitude = latitude.replaceAll(",", ".");

						longitude = lngValueView.getText().toString();
						longitude = longitude.replaceAll("\n", "");
						longitude = longitude.replaceAll(",", ".");
						inputText = "Lat: " + latitude + " Lng: " + longitude;


						// A trailing S or W becomes a leading minus, and N or E is simply dropped:
						// "12.5S" becomes "-12.5" and "45E" becomes "45". A value already negative
						// and marked S becomes "--12.5", which fails parsing and lands in the
						// catch.
						if (latitude.endsWith("s") || latitude.endsWith("S")) {
							latitude = latitude.substring(0, (latitude.length() - 1));
							latitude = "-" + latitude;
						}

						if (latitude.endsWith("n") || latitude.endsWith("N")) {
							latitude = latitude.substring(0, (latitude.length() - 1));
						}

						if (longitude.endsWith("w") || longitude.endsWith("W")) {
							longitude = longitude.substring(0, (longitude.length() - 1));
							longitude = "-" + longitude;
						}

						if (longitude.endsWith("e") || longitude.endsWith("E")) {
							longitude = longitude.substring(0, (longitude.length() - 1));
						}

						// The format name follows the latitude alone: two colon-separated parts is
						// Deg/Min and three is Deg/Min/Sec. If only the longitude has colons,
						// formatName keeps its earlier value. Location.convert turns each value
						// into degrees, so "45:30" becomes 45.5.
						if (latitude.contains(":") || longitude.contains(":")) {

							if (latitude.split(":").length == 2) {
								formatName = "Deg/Min";
							} else if (latitude.split(":").length == 3) {
								formatName = "Deg/Min/Sec";
							}

							latitude = String.valueOf(Math.round(1000000 * Location.convert(latitude)) / 1000000.d);
							longitude = String.valueOf(Math.round(1000000 * Location.convert(longitude)) / 1000000.d);

						} else {
							formatName = "Degrees";
						}

						// The same range check as the other formats.
						double lat = Double.parseDouble(latitude);
						double lng = Double.parseDouble(longitude);
						// The longitude bound is half-open: -180.0 passes but 180.0 is rejected,
						// as in the other branches.
						if ((lat < -90.0) || (lat > 90.0) || (lng < -180.0) || (lng >= 180.0)) {
							Toast.makeText(SearchByCoordinates.this, "Invalid Coordinates", Toast.LENGTH_LONG).show();
							return;
						}

					} catch (Exception e) {
						Toast.makeText(SearchByCoordinates.this, "Invalid Coordinates", Toast.LENGTH_LONG).show();
						return;
					}
				}

				// Each accepted path sets one flag: isDecimalCoords, isMGRS, isMaidenhead, or
				// hasLetters for UTM. A path that set none, such as a two-word position, ends
				// here.
				if (!isDecimalCoords && !isMGRS && !hasLetters && !isMaidenhead) {
					Toast.makeText(SearchByCoordinates.this, "Invalid Coordinates", Toast.LENGTH_LONG).show();
					return; //No point in wasting resources.
				}


				Bundle bundle = new Bundle();

				// By now both strings hold decimal text, which Double.valueOf turns back into
				// numbers; the name carries inputText, the user's own entry or the Lat/Lng
				// summary.
				bundle.putDouble("latitude", Double.valueOf(latitude));
				bundle.putDouble("longitude", Double.valueOf(longitude));
				bundle.putString("name", inputText);


				Intent myIntent = new Intent(this, MainActivity.class);
				myIntent.putExtras(bundle);

				startActivity(myIntent);



			}
		} else {
			Toast.makeText(this, "Enter Coordinates or Position", Toast.LENGTH_LONG).show();
		}


	}

	/**
	 * Inserts a space before every letter not already preceded by one and sets hasLetters; text
	 * with no letters comes back unchanged. Indexes come from the original string, so each
	 * insertion is shifted by the spaces added so far. For "12AB" the A goes in at 2, giving "12
	 * AB", and the B at 3 + 5 - 4 = 4, giving "12 A B". A letter at index 0 reads charAt(-1),
	 * which throws, and calculate treats that as invalid input.
	 */
	public String spaceOutLetters(String coordStr) {
		// This regular expression tests the coordinate string for the presence of letters or the lack of them.
		if (coordStr.matches(".*[A-Za-z].*")) {
			hasLetters = true;
			String spaced = coordStr;
			for (int i = 0; i < coordStr.length(); ++i) {
				if ((coordStr.charAt(i) >= 'A' && coordStr.charAt(i) <= 'Z') || (coordStr.charAt(i) >= 'a' && coordStr.charAt(i) <= 'z') ) {       	
					//the letter doesn't have a space before it.
					//So let's add a space before it.
					if (coordStr.charAt(i - 1) != ' ') {
						// Spaces added so far shift this letter's place in spaced.
						int at = i + spaced.length() - coordStr.length();
						spaced = spaced.substring(0, at) + " " + spaced.substring(at);
					}
				}	

			}         	
			coordStr = spaced;
		}

		return coordStr;
	}



	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.convert);


		latValueView = findViewById(R.id.lat_value); 
		lngValueView = findViewById(R.id.lng_value);

		positionValueView = findViewById(R.id.position_value); 

		instance = this;

		// Relabels the layout's calculate button with the map string and hides
		// convert_my_position, so this screen offers only mapping of an entered position.
		Button calculateButton = findViewById(R.id.calculate_button);
		calculateButton.setText(getString(R.string.map));


		Button myPositionButton = findViewById(R.id.convert_my_position);
		myPositionButton.setVisibility(View.GONE);

	}	 

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) instance = null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returns true without adding any items.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
}
