// Stand-in for Google Maps' BitmapDescriptor (Google Play services): a marker icon image.
package i4;

import android.graphics.Bitmap;

public class b_2 {
	final Bitmap image;

	b_2(Bitmap image) {
		this.image = image;
	}
}
