// Stand-in for a Google Play services start-up call made by the application: nothing to start here.
package l4;

import android.content.Context;

public class a_2 {
	public static void a(Context context) {
	}
}
