// Stand-in for Google Mobile Ads' AdSize (Google Play services): the banner size.
package o2;

public class h_2 {
	public static final h_2 i = new h_2();

	private h_2() {
	}
}
