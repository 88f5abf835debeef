// Stand-in for Play Billing's PurchasesResponseListener: the purchases owned.
package j1;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface f_2 {
	void a(com.android.billingclient.api.d_2 result, List<Purchase> purchases);
}
