// Stand-in for Google Maps' Marker (Google Play services): a marker on the map; the map hides its info window and removes it.
package i4;

import java.util.function.Consumer;

public class d_2 {
	private final String title;
	private final Consumer<d_2> hideInfo, remove;

	public d_2(e_2 options, Consumer<d_2> hideInfo, Consumer<d_2> remove) {
		title = options.title;
		this.hideInfo = hideInfo;
		this.remove = remove;
	}

	public String a() {
		return title;
	}

	public void b() {
		hideInfo.accept(this);
	}

	public void c() {
		remove.accept(this);
	}
}
