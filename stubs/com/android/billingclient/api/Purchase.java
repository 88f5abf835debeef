// Stand-in for Play Billing's Purchase: a purchased product, its token and whether it is acknowledged.
package com.android.billingclient.api;

public class Purchase {
	private final String token;
	boolean acknowledged;

	Purchase(String token) {
		this.token = token;
	}

	public int getPurchaseState() {
		return PurchaseState.PURCHASED;
	}

	public boolean isAcknowledged() {
		return acknowledged;
	}

	public String getPurchaseToken() {
		return token;
	}

	/** The purchase states the code reads. */
	public interface PurchaseState {
		int PURCHASED = 1;
	}
}
