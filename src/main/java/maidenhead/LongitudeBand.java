/*
 * Wraps a longitude for MaidenheadParser.setLongitudeBand, which reads the package-visible value
 * field directly.
 */
package maidenhead;

/** A longitude in decimal degrees, handed to MaidenheadParser. */
public class LongitudeBand {
	final double value;

	private LongitudeBand(double value) {
		this.value = value;
	}

	public static LongitudeBand of(double lng) {
		return new LongitudeBand(lng);
	}
}
