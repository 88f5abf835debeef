// Stand-in for Google Maps' BitmapDescriptorFactory (Google Play services): makes a marker icon from a bitmap.
package i4;

import android.graphics.Bitmap;

public class c_2 {
	public static b_2 a(Bitmap image) {
		return new b_2(image);
	}
}
