// Stand-in for Google Mobile Ads' MobileAds (Google Play services): start-up and settings; there is no ad server.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {
	public static void a(Context context) {
	}

	/** Reports the start-up once, later on the main thread. */
	public static void b(Context context, final u2.c_2 listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.a(new u2.b_2()));
	}

	/**
	 * Ignored here, while Mobile Ads applies it to later requests.
	 */
	public static void c(o2.t_2 configuration) {
	}
}
