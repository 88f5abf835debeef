// Stand-in for Google Maps' MapsInitializer (Google Play services): nothing to initialise here.
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {
	public static void initialize(Context context) {
	}
}
