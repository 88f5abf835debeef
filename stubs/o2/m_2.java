// Stand-in for Google Mobile Ads' LoadAdError (Google Play services): why an ad did not load (a() = code).
package o2;

public class m_2 {
	private final int code;

	m_2(int code) {
		this.code = code;
	}

	public int a() {
		return code;
	}
}
