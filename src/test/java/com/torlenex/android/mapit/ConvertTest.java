/*
 * Robolectric tests for the Convert screen and the CoordinateReport it starts. Each case fills the
 * three text fields of a fresh activity and presses calculate, then either checks that nothing
 * started and exactly one toast appeared, or opens the report from the started intent and reads
 * every format it shows back into numbers with the library parsers. The my-position tests drive
 * location through the shadow LocationManager and grant permission through the shadow application,
 * checking which dialog appears at each step.
 */
package com.torlenex.android.mapit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import coordinates.CoordinateConverter;
import maidenhead.MaidenheadParser;
import maptools.DistanceCalculator;
import mgrs.MgrsParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConvertTest {
	/**
	 * Columns: latitude text, longitude text, position text, expected type label, expected
	 * latitude and longitude, and how many metres the decimal result may be from them. Maidenhead
	 * gets 600 m because the report shows the subsquare centre, 48.8542, 2.2917, about 510 m from
	 * the point; UTM is tried with the zone both joined to and spaced from its band.
	 */
	static final String[][] INPUTS = {
		{"48.8584", "2.2945", "", "Degrees", "48.8584", "2.2945", "1"},
		{"33.5S", "70.6W", "", "Degrees", "-33.5", "-70.6", "1"},
		{"45:30:15N", "73:34:40W", "", "Deg/Min/Sec", "45.504167", "-73.577778", "1"},
		{"45:30.5", "-73:34.6", "", "Deg/Min", "45.508333", "-73.576667", "1"},
		{"", "", "31UDQ4825211954", "MGRS", "48.8584", "2.2945", "3"},
		{"", "", "JN18du", "Maidenhead", "48.8584", "2.2945", "600"},
		{"", "", "31U 448252 5411955", "UTM", "48.8584", "2.2945", "3"},
		{"", "", "31 U 448252 5411955", "UTM", "48.8584", "2.2945", "3"}};

	/**
	 * A new activity per call, so no field text or listener state carries over; returns null when
	 * the click started nothing.
	 */
	static Intent click(Class<? extends Activity> screen, String lat, String lng, String pos) {
		Activity a = Robolectric.buildActivity(screen).setup().get();
		((TextView) a.findViewById(R.id.lat_value)).setText(lat);
		((TextView) a.findViewById(R.id.lng_value)).setText(lng);
		((TextView) a.findViewById(R.id.position_value)).setText(pos);
		a.findViewById(R.id.calculate_button).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	static void assertNear(String what, double[] a, double[] b, double metres) {
		// Compared as haversine distance so the tolerance is in metres; the message carries the
		// actual distance.
		double d = DistanceCalculator.distance(a[0], a[1], b[0], b[1]);
		assertTrue(what + ": " + d + " m", d <= metres);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static double[] pair(String s, int parts) {
		// "Lat: 48.8584 Lng: 2.2945" splits into [Lat:, 48.8584, Lng:, 2.2945]; parts is how many
		// colon-separated fields each value must have: 1, 2 or 3 for decimal, deg/min and
		// deg/min/sec.
		String[] p = s.replace("\u00B0", "").split(" ");
		assertTrue(s, p[1].split(":").length == parts && p[3].split(":").length == parts);
		return new double[]{angle(p[1]), angle(p[3])};
	}

	static double angle(String s) {
		double v = 0, f = 1;
		// The sign is stripped and applied to the sum, so "-73:34:40" gives -(73 + 34/60 +
		// 40/3600) = -73.577778 and "-0:30" still comes out negative.
		for (String p : s.replace("-", "").split(":")) {
			v += Double.parseDouble(p) / f;
			f *= 60;
		}
		return s.startsWith("-") ? -v : v;
	}

	static void assertReport(Intent intent, String type, String entered, double[] place, double metres) {
		assertEquals(CoordinateReport.class.getName(), intent.getComponent().getClassName());
		Activity r = Robolectric.buildActivity(CoordinateReport.class, intent).setup().get();
		assertEquals("Type entered: " + type, text(r, R.id.txtCoordinateTypeEntered));
		assertEquals(entered, text(r, R.id.txtCoordinateValueEntered));
		// The decimal line becomes the reference: only it is held to the per-case tolerance, and
		// every other format is checked against it.
		double[] dec = pair(text(r, R.id.txtDegrees), 1);
		assertNear(entered + " decimal", place, dec, metres);
		assertNear(entered + " deg/min", dec, pair(text(r, R.id.txtDegMin), 2), 1);
		assertNear(entered + " deg/min/sec", dec, pair(text(r, R.id.txtDegMinSec), 3), 1);
		// Puts a space between a digit and a letter, turning "31U" into "31 U" so parseUtm sees
		// zone and band as separate tokens.
		String utm = text(r, R.id.txtUtm).replaceAll("(\\d)([A-Z])", "$1 $2");
		assertNear(entered + " UTM", dec, new CoordinateConverter().parseUtm(utm), 2);
		assertNear(entered + " MGRS", dec, MgrsParser.parse(text(r, R.id.txtMgrs)), 2);
		String m = text(r, R.id.txtMaidenhead);
		// 1/48 degree of latitude and 1/24 of longitude are half a subsquare, the furthest a point
		// can be from the centre the parser returns; 1e-9 absorbs rounding.
		assertEquals(dec[0], MaidenheadParser.parseLatitude(m).getValue(), 1 / 48.0 + 1e-9);
		assertEquals(dec[1], MaidenheadParser.parseLongitude(m).getValue(), 1 / 24.0 + 1e-9);
	}

	@Test
	public void convertsEachFormatToOnePlace() {
		for (String[] in : INPUTS) {
			// Lat/lng rows are echoed as "Lat: x Lng: y"; position rows echo the text as typed.
			String entered = in[2].isEmpty() ? "Lat: " + in[0] + " Lng: " + in[1] : in[2];
			assertReport(click(Convert.class, in[0], in[1], in[2]), in[3], entered,
					new double[]{Double.parseDouble(in[4]), Double.parseDouble(in[5])}, Double.parseDouble(in[6]));
		}
	}

	@Test
	public void wrongEntriesShowToastAndStartNothing() {
		Application app = RuntimeEnvironment.getApplication();
		String enter = app.getString(R.string.enter_coordinates_or_position);
		String invalid = app.getString(R.string.invalid_coordinates);
		// Columns: lat, lng, position, expected toast. All empty, or a position mixed with lat or
		// lng, asks for input; one missing half, words, nine MGRS digits, a UTM reading out of
		// order and zone 61 are invalid.
		String[][] cases = {{"", "", "", enter}, {"48.8584", "", "JN18du", enter}, {"", "2.2945", "31UDQ4825211954", enter},
			{"48.8584", "", "", invalid}, {"north", "east", "", invalid}, {"", "", "hello", invalid},
			{"", "", "31UDQ482521195", invalid}, {"", "", "448252 5411955 31", invalid}, {"", "", "61 U 448252 5411955", invalid}};
		for (int i = 0; i < cases.length; i++) {
			assertNull(cases[i][2], click(Convert.class, cases[i][0], cases[i][1], cases[i][2]));
			// Toasts accumulate through the test, so the count i + 1 shows each case raised
			// exactly one.
			assertEquals(i + 1, ShadowToast.shownToastCount());
			assertEquals(cases[i][3], ShadowToast.getTextOfLatestToast());
		}
	}

	static LocationManager gps(boolean on) {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
		return lm;
	}

	@Test
	public void convertsMyPositionFromTheFix() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = gps(true);
		Convert a = Robolectric.buildActivity(Convert.class).setup().get();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(-33.5);
		fix.setLongitude(-70.6);
		shadowOf(lm).simulateLocation(fix);
		// Idling delivers the simulated fix to the activity's listener before the click.
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.convert_my_position).performClick();
		// A fix is reported as a Degrees entry, echoed in the lat/lng form.
		assertReport(shadowOf(a).getNextStartedActivity(), "Degrees", "Lat: -33.5 Lng: -70.6", new double[]{-33.5, -70.6}, 1);
	}

	@Test
	public void myPositionWithoutFixAsksAndStartsNothing() {
		Application app = RuntimeEnvironment.getApplication();
		gps(false);
		Convert a = Robolectric.buildActivity(Convert.class).setup().get();
		TextView lat = a.findViewById(R.id.lat_value);
		// The clicks below pin the order of checks: text already in a field, then missing
		// permission, then GPS off, then no fix yet.
		lat.setText("48");
		a.findViewById(R.id.convert_my_position).performClick();
		assertEquals(app.getString(R.string.clear_all_fields), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		lat.setText("");
		a.findViewById(R.id.convert_my_position).performClick();
		assertEquals(app.getString(R.string.location_request_scrn_txt), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		a.findViewById(R.id.convert_my_position).performClick();
		// The GPS-off prompt is a custom dialog, found by its gps_service_is_off view rather than
		// by an alert message.
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.gps_service_is_off));
		gps(true);
		a.findViewById(R.id.convert_my_position).performClick();
		assertEquals(app.getString(R.string.waiting_for_satellite_reception), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// None of the four attempts started the report.
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
