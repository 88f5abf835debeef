// Stand-in for the User Messaging Platform's ConsentInformation (Google Play services): updates succeed.
package l5;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class c_2 {
	private boolean updated;

	c_2() {
	}

	/** Updates the consent state; success is reported later on the main thread. */
	public void c(Activity activity, d_2 parameters, final b_2 success, a_2 failure) {
		// Always succeeds here, unlike the User Messaging Platform, which can report failure.
		new Handler(Looper.getMainLooper()).post(() -> {
			updated = true;
			success.a();
		});
	}

	/** Whether ads may be requested: true once an update has succeeded. */
	public boolean b() {
		return updated;
	}

	public interface b_2 {
		void a();
	}

	public interface a_2 {
		void a(e_2 error);
	}
}
