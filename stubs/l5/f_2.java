// Stand-in for the User Messaging Platform's UserMessagingPlatform (Google Play services): consent info and the consent form.
package l5;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class f_2 {
	public static c_2 a(Context context) {
		return new c_2();
	}

	/** The form closes at once with no error, reported later on the main thread. */
	public static void b(Activity activity, final b_2.a_2 listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.a(null));
	}
}
