/*
 * Plain JUnit tests of the coordinate code: UTM and MGRS conversion in CoordinateConverter and
 * MgrsParser, Maidenhead locators and great-circle distance. Exact strings are checked at known
 * points and on both sides of zone and band edges. Other conversions are checked by round trip,
 * converting back and measuring the gap in metres with DistanceCalculator. Bad input must throw in
 * the parsers and give longitude 999 in parseUtm.
 */
package coordinates;

import static org.junit.Assert.*;

import maidenhead.MaidenheadParser;
import maptools.DistanceCalculator;
import mgrs.MgrsParser;

import org.junit.Test;

public class ConversionRulesTest {
	private final CoordinateConverter cc = new CoordinateConverter();

	private String utm(double lat, double lng) {
		// The "horizontal" form writes zone and band together, as in "31U 448252 5411955".
		return cc.toUtm(lat, lng, "horizontal");
	}

	@Test
	public void utmSouthernHemisphereAndZoneEdges() {
		assertEquals("31U 448252 5411955", utm(48.8584, 2.2945));
		assertEquals("31T 500000 4982950", utm(45, 3));
		assertEquals("31G 500000 5017050", utm(-45, 3));
		// On the equator the northing is 0. Just south of it the northing is 9999999, because
		// southern values count down from 10,000,000.
		assertEquals("31N 500000 0", utm(0, 3));
		assertEquals("31M 500000 9999999", utm(-0.00001, 3));
		// Each row holds longitude, latitude and the expected zone and band. The rows include the
		// zone widened at 60° north (3°E gives 32V) and the zones at 78° north (9°E gives 33X).
		String[][] zones = {{"-180", "0", "1N"}, {"179.999", "0", "60N"}, {"5.999", "10", "31P"}, {"6", "10", "32P"},
			{"2.999", "60", "31V"}, {"3", "60", "32V"}, {"12", "60", "33V"},
			{"5", "55.9", "31U"}, {"8.999", "78", "31X"}, {"9", "78", "33X"},
			{"21", "78", "35X"}, {"33", "78", "37X"}, {"42", "78", "38X"}, {"0", "84", "31X"}, {"0", "-80", "31C"}};
		for (String[] z : zones) {
			double lng = Double.parseDouble(z[0]), lat = Double.parseDouble(z[1]);
			String u = utm(lat, lng);
			assertTrue(u, u.startsWith(z[2] + " "));
			// Inserts a space between zone number and band letter, since parseUtm needs "31 U
			// 448252 5411955".
			double[] back = cc.parseUtm(u.replaceFirst("(\\d)([A-Z])", "$1 $2"));
			assertTrue(u, DistanceCalculator.distance(lat, lng, back[0], back[1]) < 1);
		}
		// −70 and −68 lie 1° either side of zone 19's central meridian, −69, so their eastings sum
		// to 1,000,000 and their northings are equal.
		String[] west = utm(-33.5, -70).split(" "), east = utm(-33.5, -68).split(" ");
		assertEquals("19H", west[0]);
		assertEquals(1000000, Integer.parseInt(west[1]) + Integer.parseInt(east[1]), 1);
		assertEquals(west[2], east[2]);
	}

	@Test
	public void mgrs100kmLettersOnBothSidesOfAZone() {
		// Points just either side of the 6°E and 72°W zone borders. Length 15 is the zone, band
		// and square letters plus ten digits.
		String[][] cases = {{"48.8584", "5.9999", "31UGQ"}, {"48.8584", "6.0001", "32UKV"},
			{"-33.5", "-72.0001", "18HYH"}, {"-33.5", "-71.9999", "19HBC"}, {"48.8584", "2.2945", "31UDQ4825211954"}};
		for (String[] c : cases) {
			double lat = Double.parseDouble(c[0]), lng = Double.parseDouble(c[1]);
			String m = cc.toMgrs(lat, lng);
			assertTrue(m, m.startsWith(c[2]) && m.length() == 15);
			double[] back = MgrsParser.parse(m);
			assertTrue(m, DistanceCalculator.distance(lat, lng, back[0], back[1]) < 1.5);
		}
		// Typed UTM must keep its digits in MGRS: easting 340123 becomes 40123 and northing
		// 6248456 becomes 48456. Converting from latitude and longitude instead gives 11954 where
		// the typed 5411955 gives 11955.
		String[][] typed = {{"56 H 340123 6248456", "56HLH4012348456"}, {"56 H 315246 6256318", "56HLH1524656318"},
			{"31 U 448252 5411955", "31UDQ4825211955"}};
		for (String[] t : typed) {
			double[] p = cc.parseUtm(t[0]);
			assertEquals(t[0], t[1], cc.toMgrs(p[0], p[1]));
		}
		for (String bad : new String[]{"31UIQ4825211954", "31UDQ482521195", "31USQ4825211954", "61UDQ4825211954"}) {
			try {
				MgrsParser.parse(bad);
				fail(bad);
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void maidenheadAtTheEdges() {
		assertEquals("AA00aa", MaidenheadParser.encode(-90, -180));
		assertEquals("RR99xx", MaidenheadParser.encode(89.9999, 179.9999));
		// Zero degrees starts the J field, so a point just below and west of it falls in the last
		// subsquare, II99xx.
		assertEquals("JJ00aa", MaidenheadParser.encode(0, 0));
		assertEquals("II99xx", MaidenheadParser.encode(-0.0001, -0.0001));
		assertEquals("JN25ks", MaidenheadParser.encode(45.75, 4.85));
		assertEquals("FK90gm", MaidenheadParser.encode(10.5, -61.5));
		// Longitude 180 wraps round to the A field, like −180.
		assertEquals("AH03ae", MaidenheadParser.encode(-16.8, 180));
		// Parsing returns the subsquare centre: half of 1/24° in latitude and half of 1/12° in
		// longitude. Case is ignored.
		assertEquals(-90 + 1 / 48.0, MaidenheadParser.parseLatitude("AA00aa").getValue(), 1e-9);
		assertEquals(-180 + 1 / 24.0, MaidenheadParser.parseLongitude("AA00aa").getValue(), 1e-9);
		assertEquals(90 - 1 / 48.0, MaidenheadParser.parseLatitude("rr99XX").getValue(), 1e-9);
		assertEquals(180 - 1 / 24.0, MaidenheadParser.parseLongitude("rr99XX").getValue(), 1e-9);
		// An S field letter, a y subsquare letter and a letter where a digit belongs must throw.
		for (String bad : new String[]{"SA00aa", "AS00aa", "JN18dy", "JN1adu"}) {
			try {
				MaidenheadParser.parseLatitude(bad);
				fail(bad);
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void parseUtmGivesLongitude999OnFailure() {
		// None of these throws: a missing space after the zone, zone 0 or 61, band I, text
		// eastings and missing parts all return {0, 999}.
		for (String bad : new String[]{"31U 448252 5411955", "0 U 448252 5411955", "61 U 448252 5411955",
				"31 I 448252 5411955", "31 U east 5411955", "31 U 448252", "", "hello"}) {
			assertArrayEquals(bad, new double[]{0, 999}, cc.parseUtm(bad), 0);
		}
	}

	@Test
	public void distanceIsTheGreatCircleInMetres() {
		assertEquals(2886448, DistanceCalculator.distance(36.12, -86.67, 33.94, -118.40), 5);
		// Half the equator at 0 to 180 degrees pins the earth radius the calculator uses to
		// 6371008.8 m.
		assertEquals(Math.PI * 6371008.8, DistanceCalculator.distance(0, 0, 0, 180), 1);
		assertEquals(0, DistanceCalculator.distance(48.8584, 2.2945, 48.8584, 2.2945), 1e-6);
	}
}
