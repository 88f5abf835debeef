// Stand-in for Play Billing's ProductDetailsResponseListener.
package j1;

import java.util.List;

public interface e_2 {
	void a(com.android.billingclient.api.d_2 result, List<com.android.billingclient.api.e_2> products);
}
