// Stand-in for Google Maps' UiSettings (Google Play services): no map controls are drawn, so settings change nothing.
package g4;

public class h_2 {
	h_2() {
	}

	public void a(boolean enabled) {
	}
}
