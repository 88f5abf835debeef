/*
 * Parses MGRS text into latitude/longitude by rebuilding a UTM string and handing it to
 * CoordinateConverter.parseUtm. Letters become 100 km indices, the digits are scaled to the
 * precision given and moved to the centre of their cell, and the northing is lifted by whole 2,000
 * km cycles into the band's range.
 */
package mgrs;

import coordinates.CoordinateConverter;

/**
 * Reads MGRS (WGS84 "AA" lettering) of any precision into the centre of its cell.
 */
public class MgrsParser {
	private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ";

	/** Returns {lat, lng}; throws IllegalArgumentException on text that is not MGRS. */
	public static double[] parse(String mgrs) {
		String s = mgrs.toUpperCase();
		if (!s.matches("\\d{1,2}[C-HJ-NP-X][A-HJ-NP-Z][A-HJ-NP-V](\\d\\d){0,5}")) {
			throw new IllegalArgumentException(mgrs);
		}
		int i = Character.isDigit(s.charAt(1)) ? 2 : 1;
		int zone = Integer.parseInt(s.substring(0, i));
		// Undoes the per-zone column offset: 31UDQ gives 3 - 0 = 3, so the easting starts at
		// 400,000 m.
		int col = LETTERS.indexOf(s.charAt(i + 1)) - (zone - 1) % 3 * 8;
		String digits = s.substring(i + 3);
		int half = digits.length() / 2;
		// Five digits per axis give 1 m cells and none give one 100 km cell; the "0" prefix below
		// lets an empty digit string parse as 0.
		double size = Math.pow(10, 5 - half);
		double e = (col + 1) * 100000 + Long.parseLong("0" + digits.substring(0, half)) * size + size / 2;
		// The + 15 undoes the 5-letter shift of even zones, modulo 20.
		double n = (LETTERS.indexOf(s.charAt(i + 2)) + (zone % 2 == 0 ? 15 : 0)) % 20 * 100000
			+ Long.parseLong("0" + digits.substring(half)) * size + size / 2;
		// Row letters repeat every 2,000 km: take the first repeat at or above the band's south
		// edge (about 110.53 km a degree at the scale factor, less 200 km of slack).
		double bandLat = (LETTERS.indexOf(s.charAt(i)) - 2) * 8 - 80;
		// For band U, bandLat 48 gives min 5,105,440, so row Q's 1,411,954.5 is lifted twice to
		// 5,411,954.5.
		double min = bandLat * 110530 + (bandLat < 0 ? 10000000 : 0) - 200000;
		while (n < min) {
			n += 2000000;
		}
		if (zone < 1 || zone > 60 || col < 0 || col > 7) {
			throw new IllegalArgumentException(mgrs);
		}
		double[] latLng = new CoordinateConverter().parseUtm(zone + " " + s.charAt(i) + " " + e + " " + n);
		// parseUtm reports failure through the 999 longitude instead of throwing.
		if (latLng[1] == 999) {
			throw new IllegalArgumentException(mgrs);
		}
		return latLng;
	}
}
