// Stand-in for Google Maps' GoogleMap (Google Play services): camera, map type, markers and info windows over a plain view.
package g4;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class c_2 {
	private final ViewGroup view;
	private final h_2 settings = new h_2();
	private final List<i4.d_2> markers = new ArrayList<>();
	private LatLng target = new LatLng(0, 0);
	private float zoom;
	private int type = 1;
	private b_2 adapter;
	private a_2 clickListener;
	private c_3 moveListener;
	private View info;
	private i4.d_2 infoMarker;

	public c_2(ViewGroup view) {
		this.view = view;
	}

	public i4.d_2 a(i4.e_2 options) {
		i4.d_2 marker = new i4.d_2(options, this::hide, this::remove);
		markers.add(marker);
		return marker;
	}

	public void b(g4.a_2 update) {
		target = update.target;
		zoom = update.zoom;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (moveListener != null) moveListener.n();
		});
	}

	public void c() {
		markers.clear();
		hide(infoMarker);
	}

	public f_2 d() {
		return new f_2(zoom);
	}

	public g_2 e() {
		return new g_2(view, target, zoom);
	}

	public h_2 f() {
		return settings;
	}

	public void h(int type) {
		this.type = type;
	}

	public void i(b_2 adapter) {
		this.adapter = adapter;
	}

	public void g(a_2 listener) {
		clickListener = listener;
	}

	public void j(c_3 listener) {
		moveListener = listener;
	}

	/**
	 * For tests (there is no touch on markers here): taps the marker with this title, showing the
	 * adapter's info window in the map view; a click on that window goes to the click listener.
	 * False when no marker has the title.
	 */
	public boolean tapMarker(String title) {
		for (final i4.d_2 marker : markers) {
			if (!Objects.equals(title, marker.a())) continue;
			hide(infoMarker);
			View window = adapter == null ? null : adapter.e(marker);
			if (window == null && adapter != null) window = adapter.d(marker);
			if (window != null) {
				window.setOnClickListener(v -> {
					if (clickListener != null) clickListener.h(marker);
				});
				view.addView(window, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
				info = window;
				infoMarker = marker;
			}
			return true;
		}
		return false;
	}

	private void hide(i4.d_2 marker) {
		if (marker == null || marker != infoMarker) return;
		view.removeView(info);
		info = null;
		infoMarker = null;
	}

	private void remove(i4.d_2 marker) {
		markers.remove(marker);
		hide(marker);
	}

	/** Info window click listener. */
	public interface a_2 {
		void h(i4.d_2 marker);
	}

	/** Info window adapter: e gives the whole window, else d its contents. */
	public interface b_2 {
		View e(i4.d_2 marker);

		View d(i4.d_2 marker);
	}

	/** Camera move listener. */
	public interface c_3 {
		void n();
	}
}
