// Stand-in for Google Maps' CameraUpdateFactory (Google Play services): makes camera updates.
package g4;

import com.google.android.gms.maps.model.LatLng;

public class b_2 {
	public static a_2 a(LatLng target, float zoom) {
		return new a_2(target, zoom);
	}
}
