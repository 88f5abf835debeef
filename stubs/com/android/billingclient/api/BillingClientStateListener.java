// Stand-in for Play Billing's BillingClientStateListener: setup finished or service disconnected.
package com.android.billingclient.api;

public interface BillingClientStateListener {
	void onBillingSetupFinished(BillingResult result);

	void onBillingServiceDisconnected();
}
