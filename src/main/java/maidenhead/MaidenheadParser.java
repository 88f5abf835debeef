/*
 * Converts between latitude/longitude and six-character Maidenhead locators. encode and the
 * private decode are static and need no instance; an instance only keeps a latitude and longitude,
 * replaceable through the band setters, and encodes them on request.
 */
package maidenhead;

/**
 * 6-character Maidenhead locators: field (20 x 10 degrees), square (2 x 1) and subsquare
 * (5 x 2.5 minutes).
 */
public class MaidenheadParser {
	private double lat;
	private double lng;

	public MaidenheadParser(double lat, double lng) {
		this.lat = lat;
		this.lng = lng;
	}

	public void setLatitudeBand(LatitudeBand band) {
		lat = band.value;
	}

	public void setLongitudeBand(LongitudeBand band) {
		lng = band.value;
	}

	public String toMaidenhead() {
		return encode(lat, lng);
	}

	/**
	 * For example 48.8584, 2.2945 gives "JN18du". Works from whole subsquare indices, so a point on
	 * an edge falls in the cell it starts; longitude 180 is the meridian of -180.
	 */
	public static String encode(double lat, double lng) {
		// x counts 5-minute steps of longitude (12 a degree, 4320 round the globe) and y
		// 2.5-minute steps of latitude. For 48.8584, 2.2945: x = 2187 gives field J (2187 / 240 =
		// 9), square 1 and subsquare d (27 % 24 = 3); y = 3332 gives N, 8 and u.
		int x = Math.floorMod((int) Math.floor((lng + 180) * 12), 4320), y = (int) Math.floor((lat + 90) * 24);
		return "" + (char) ('A' + x / 240) + (char) ('A' + y / 240) + x % 240 / 24 + y % 240 / 24
			+ (char) ('a' + x % 24) + (char) ('a' + y % 24);
	}

	/** Centre latitude of the subsquare; throws IllegalArgumentException on a bad locator. */
	public static CoordinateValue parseLatitude(String locator) {
		return new CoordinateValue(decode(locator)[0]);
	}

	/** Centre longitude of the subsquare; throws IllegalArgumentException on a bad locator. */
	public static CoordinateValue parseLongitude(String locator) {
		return new CoordinateValue(decode(locator)[1]);
	}

	private static double[] decode(String locator) {
		// Upper-casing lets the lower-case subsquare letters match [A-X].
		String s = locator.toUpperCase();
		if (!s.matches("[A-R]{2}\\d\\d[A-X]{2}")) {
			throw new IllegalArgumentException(locator);
		}
		// The 0.5 moves to the subsquare's centre: JN18du gives 130 + 8 + 20.5 / 24 - 90 = 48.8542
		// and 180 + 2 + 3.5 / 12 - 180 = 2.2917.
		return new double[]{(s.charAt(1) - 'A') * 10 + (s.charAt(3) - '0') + (s.charAt(5) - 'A' + 0.5) / 24 - 90,
			(s.charAt(0) - 'A') * 20 + (s.charAt(2) - '0') * 2 + (s.charAt(4) - 'A' + 0.5) / 12 - 180};
	}
}
