// Stand-in for Google Maps' BitmapDescriptor (Google Play services): a marker icon image.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
	final Bitmap image;

	BitmapDescriptor(Bitmap image) {
		this.image = image;
	}
}
