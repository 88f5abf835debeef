// Stand-in for Google Maps' CameraPosition (Google Play services): the camera's zoom (f) when asked.
package g4;

public class f_2 {
	public final float f;

	f_2(float zoom) {
		f = zoom;
	}
}
