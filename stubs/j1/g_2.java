// Stand-in for Play Billing's PurchasesUpdatedListener: the end of a billing flow.
package j1;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface g_2 {
	void f(com.android.billingclient.api.d_2 result, List<Purchase> purchases);
}
