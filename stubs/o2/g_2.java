// Stand-in for Google Mobile Ads' AdRequest (Google Play services): a request for an ad.
package o2;

public class g_2 {
	private g_2() {
	}

	public static class a_2 {
		public g_2 g() {
			return new g_2();
		}
	}
}
