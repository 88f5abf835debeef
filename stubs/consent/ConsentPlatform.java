// Stand-in for an ad consent platform's entry point: consent is required and the form closes at once.
package consent;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentPlatform {
	public static ConsentInformation getConsentInformation(Context context) {
		return new ConsentInformation();
	}

	/** The form closes at once with no error, reported later on the main thread. */
	public static void showConsentForm(Activity activity, final ConsentForm.OnDismissListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onDismissed(null));
	}
}
