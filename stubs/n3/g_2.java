// Stand-in for Google Play services' GoogleApiAvailability: the stand-ins are present, so services report 0 (available).
package n3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class g_2 {
	private static final g_2 INSTANCE = new g_2();

	public static g_2 o() {
		return INSTANCE;
	}

	public int g(Context context) {
		return 0;
	}

	public boolean j(int code) {
		return false;
	}

	public Dialog l(Activity activity, int code, int requestCode) {
		return new Dialog(activity);
	}
}
