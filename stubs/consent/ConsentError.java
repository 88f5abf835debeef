// Stand-in for an ad consent platform's form error; the stand-in never reports one.
package consent;

public class ConsentError {
	private ConsentError() {
	}
}
