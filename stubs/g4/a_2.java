// Stand-in for Google Maps' CameraUpdate (Google Play services): a camera target and zoom to move to.
package g4;

import com.google.android.gms.maps.model.LatLng;

public class a_2 {
	final LatLng target;
	final float zoom;

	a_2(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
