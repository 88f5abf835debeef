// Stand-in for Google Maps' MarkerOptions (Google Play services): icon, title, anchor and position of a marker to add.
package i4;

import com.google.android.gms.maps.model.LatLng;

public class e_2 {
	String title;
	LatLng position;
	b_2 icon;
	float anchorU, anchorV;

	public e_2 o(b_2 icon) {
		this.icon = icon;
		return this;
	}

	public e_2 t(String title) {
		this.title = title;
		return this;
	}

	public e_2 d(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}

	public e_2 s(LatLng position) {
		this.position = position;
		return this;
	}
}
