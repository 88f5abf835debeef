// Stand-in for Google Maps' MapsInitializer (Google Play services): nothing to initialise here.
package g4;

import android.content.Context;

public class d_2 {
	public static void a(Context context) {
	}
}
