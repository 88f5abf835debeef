/*
 * Gives the great-circle distance in metres between two latitude/longitude points in degrees, by
 * the haversine formula.
 */
package maptools;

/** Great-circle distances on a sphere of the mean Earth radius. */
public class DistanceCalculator {
	/** Haversine distance in metres. */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double p = Math.toRadians(lat2 - lat1) / 2, q = Math.toRadians(lng2 - lng1) / 2;
		double h = Math.sin(p) * Math.sin(p)
			+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(q) * Math.sin(q);
		// The min keeps rounding from pushing sqrt(h) above 1, where asin would return NaN for
		// near-antipodal points.
		return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
