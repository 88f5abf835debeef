// Stand-in for Play Billing's BillingClientStateListener: setup finished (m) or service disconnected (s).
package j1;

public interface d_2 {
	void m(com.android.billingclient.api.d_2 result);

	void s();
}
