/*
 * Holds one parsed coordinate; only code in the maidenhead package can create one.
 */
package maidenhead;

/** A latitude or longitude in decimal degrees. */
public class CoordinateValue {
	private final double value;

	CoordinateValue(double value) {
		this.value = value;
	}

	public double getValue() {
		return value;
	}
}
