// Stand-in for Play Billing's BillingResult: a response code (b(), 0 = OK).
package com.android.billingclient.api;

public class d_2 {
	private final int code;

	d_2(int code) {
		this.code = code;
	}

	public int b() {
		return code;
	}
}
