/*
 * Wraps a latitude for MaidenheadParser.setLatitudeBand, which reads the package-visible value
 * field directly.
 */
package maidenhead;

/** A latitude in decimal degrees, handed to MaidenheadParser. */
public class LatitudeBand {
	final double value;

	private LatitudeBand(double value) {
		this.value = value;
	}

	public static LatitudeBand of(double lat) {
		return new LatitudeBand(lat);
	}
}
