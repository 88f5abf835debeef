// Stand-in for Google Mobile Ads' AdListener (Google Play services): closed (d), failed (e), loaded (g), clicked (m).
package o2;

public abstract class d_2 {
	public void d() {
	}

	public void e(m_2 error) {
	}

	public void g() {
	}

	public void m() {
	}
}
