// Stand-in for an interstitial ad helper (Google Mobile Ads): loads and shows nothing.
package m1;

import android.app.Activity;
import android.content.Context;

public class f_2 {
	private static final f_2 INSTANCE = new f_2();

	public static void c(Context context) {
	}

	public static f_2 a() {
		return INSTANCE;
	}

	public void a(Activity activity) {
	}
}
