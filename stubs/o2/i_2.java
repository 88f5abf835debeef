// Stand-in for Google Mobile Ads' AdView (Google Play services): an empty banner view; with no ad server every load fails.
package o2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class i_2 extends FrameLayout {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private d_2 listener;

	public i_2(Context context) {
		super(context);
	}

	public void setAdSize(h_2 size) {
	}

	public void setAdUnitId(String id) {
	}

	public void setAdListener(d_2 listener) {
		this.listener = listener;
	}

	/** Reports failure later: code 2 (network error) with no connected network, else 3 (no fill). */
	public void b(g_2 request) {
		// Size and unit id are not checked here, unlike Mobile Ads, which throws without them.
		NetworkInfo network = ((ConnectivityManager) getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		final m_2 error = new m_2(network == null || !network.isConnected() ? 2 : 3);
		handler.post(() -> {
			if (listener != null) listener.e(error);
		});
	}

	/** Destroy: no more reports. */
	public void a() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
	}

	public void c() {
	}

	public void d() {
	}
}
