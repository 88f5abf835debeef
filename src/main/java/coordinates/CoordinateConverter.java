/*
 * Converts WGS84 latitude/longitude to UTM and MGRS text and reads UTM text back. The private utm
 * method does the forward projection through conformal latitude and the Kruger series, sharing the
 * ellipsoid constants and series coefficients computed once in the static fields. toUtm and toMgrs
 * only format the {zone, band, easting, northing} array it returns. parseUtm inverts the series
 * itself and reports failure with a longitude of 999 rather than an exception. Instances hold no
 * state.
 */
package coordinates;

/**
 * WGS84 UTM and MGRS conversions by the Kruger series (third order in n). Band letters are
 * clamped to C..X, so polar points get a UTM zone instead of UPS.
 */
public class CoordinateConverter {
	/** MGRS column letters; the first 20 are the row letters and C..X (2 to 21) the bands. */
	private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ";
	/**
	 * WGS84 flattening and the third flattening n, from which every constant below is built.
	 */
	private static final double F = 1 / 298.257223563, N = F / (2 - F);
	/**
	 * First eccentricity, used to turn geodetic latitude into conformal latitude.
	 */
	private static final double E = 2 * Math.sqrt(N) / (1 + N);
	/** Rectifying radius times the scale factor 0.9996. */
	private static final double R = 0.9996 * 6378137 / (1 + N) * (1 + N * N / 4 + N * N * N * N / 64);
	/**
	 * ALPHA maps conformal to projected coordinates, BETA undoes that mapping and DELTA recovers
	 * geodetic from conformal latitude; element j - 1 goes with the 2j harmonic.
	 */
	private static final double[] ALPHA = {N / 2 - 2 * N * N / 3 + 5 * N * N * N / 16,
		13 * N * N / 48 - 3 * N * N * N / 5, 61 * N * N * N / 240};
	private static final double[] BETA = {N / 2 - 2 * N * N / 3 + 37 * N * N * N / 96,
		N * N / 48 + N * N * N / 15, 17 * N * N * N / 480};
	private static final double[] DELTA = {2 * N - 2 * N * N / 3 - 2 * N * N * N,
		7 * N * N / 3 - 8 * N * N * N / 5, 56 * N * N * N / 15};

	public CoordinateConverter() {
	}

	/** "31U 448252 5411955": whole metres, rounded. Only the horizontal format exists. */
	public String toUtm(double lat, double lng, String format) {
		double[] u = utm(lat, lng);
		return (int) u[0] + "" + LETTERS.charAt((int) u[1]) + " " + Math.round(u[2]) + " " + Math.round(u[3]);
	}

	/**
	 * 1 m MGRS with no spaces; the digits are truncated, as MGRS requires, after 1 mm is added:
	 * the series bring a UTM -> lat/lng -> UTM round trip back within 0.75 mm of a whole metre.
	 */
	public String toMgrs(double lat, double lng) {
		double[] u = utm(lat, lng);
		int zone = (int) u[0];
		long e = (long) Math.floor(u[2] + 0.001), n = (long) Math.floor(u[3] + 0.001);
		// Column letters run in sets of 8 chosen by zone: zone 31 has offset 0, so easting 448252
		// picks index 4 - 1 = 3, 'D'. Row letters repeat every 20, shifted by 5 in even zones:
		// northing 5411955 gives 54 % 20 = 14, 'Q'. Adding 100000 and dropping the first digit
		// pads each value to five digits.
		return zone + "" + LETTERS.charAt((int) u[1]) + LETTERS.charAt((zone - 1) % 3 * 8 + (int) (e / 100000) - 1)
			+ LETTERS.charAt((int) ((n / 100000 + (zone % 2 == 0 ? 5 : 0)) % 20))
			+ String.valueOf(e % 100000 + 100000).substring(1) + String.valueOf(n % 100000 + 100000).substring(1);
	}

	/** Reads "31 U 448252 5411955" into {lat, lng}; the band letter gives the hemisphere. */
	public double[] parseUtm(String text) {
		try {
			String[] parts = text.trim().split(" +");
			int zone = Integer.parseInt(parts[0]);
			String band = parts[1].toUpperCase();
			// Any other shape, including a zone written against its band as in "31U", makes
			// parseInt throw or fails this test and falls through to {0, 999}.
			if (parts.length == 4 && zone >= 1 && zone <= 60 && band.matches("[C-HJ-NP-X]")) {
				// Bands C to M lie south of the equator, so their false northing of 10,000,000 m
				// is taken off before scaling by R.
				double xi = (Double.parseDouble(parts[3]) - (band.charAt(0) < 'N' ? 10000000 : 0)) / R;
				double eta = (Double.parseDouble(parts[2]) - 500000) / R, x = xi, y = eta;
				for (int j = 1; j <= 3; j++) {
					x -= BETA[j - 1] * Math.sin(2 * j * xi) * Math.cosh(2 * j * eta);
					y -= BETA[j - 1] * Math.cos(2 * j * xi) * Math.sinh(2 * j * eta);
				}
				double chi = Math.asin(Math.sin(x) / Math.cosh(y)), lat = chi;
				for (int j = 1; j <= 3; j++) {
					lat += DELTA[j - 1] * Math.sin(2 * j * chi);
				}
				// zone * 6 - 183 is the zone's central meridian, 3 for zone 31.
				double lng = zone * 6 - 183 + Math.toDegrees(Math.atan2(Math.sinh(y), Math.cos(x)));
				lat = Math.toDegrees(lat);
				// Text that parses but gives NaN, such as a coordinate written as NaN, fails like
				// any other input.
				if (!Double.isNaN(lat + lng)) {
					return new double[]{lat, lng};
				}
			}
		} catch (Exception e) {
		}
		// 999 lies outside every longitude, so callers test the second element for it.
		return new double[]{0, 999};
	}

	/** {zone, band letter index in LETTERS, easting, northing} with the Norway and Svalbard zones. */
	private static double[] utm(double lat, double lng) {
		// The % 60 wraps longitude 180 to zone 1; lng 2.2945 gives floor(182.2945 / 6) + 1 = 31.
		int zone = (int) Math.floor((lng + 180) / 6) % 60 + 1;
		// Bands are 8 degrees wide from -80; the clamp puts all points south of -80 in C and all
		// north of 72 in X. Lat 48.8584 gives floor(128.8584 / 8) = 16, stored as 18, 'U'.
		int band = Math.max(0, Math.min(19, (int) Math.floor((lat + 80) / 8)));
		// Index 17 is band V: from 3 to 12 degrees east the zone is 32.
		if (band == 17 && lng >= 3 && lng < 12) {
			zone = 32;
		}
		// Index 19 is band X: from 0 to 42 degrees east only zones 31, 33, 35 and 37 exist, 12
		// degrees each; lng 10 gives 31 + 2 * 1 = 33.
		if (band == 19 && lng >= 0 && lng < 42) {
			zone = 31 + 2 * (int) ((lng + 3) / 12);
		}
		// dl is the offset from the zone's central meridian; t is the tangent of the conformal
		// latitude.
		double dl = Math.toRadians(lng - (zone * 6 - 183)), s = Math.sin(Math.toRadians(lat));
		double t = Math.sinh(atanh(s) - E * atanh(E * s));
		double xi = Math.atan2(t, Math.cos(dl)), eta = atanh(Math.sin(dl) / Math.sqrt(1 + t * t)), x = eta, y = xi;
		for (int j = 1; j <= 3; j++) {
			x += ALPHA[j - 1] * Math.cos(2 * j * xi) * Math.sinh(2 * j * eta);
			y += ALPHA[j - 1] * Math.sin(2 * j * xi) * Math.cosh(2 * j * eta);
		}
		// The 500,000 m false easting keeps eastings positive and southern points get 10,000,000 m
		// of false northing; the band is shifted by 2 so it indexes LETTERS directly.
		return new double[]{zone, band + 2, 500000 + R * x, R * y + (lat < 0 ? 10000000 : 0)};
	}

	private static double atanh(double x) {
		return 0.5 * Math.log((1 + x) / (1 - x));
	}
}
