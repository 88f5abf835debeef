// Stand-in for Play Billing's AcknowledgePurchaseResponseListener.
package j1;

public interface b_2 {
	void j(com.android.billingclient.api.d_2 result);
}
