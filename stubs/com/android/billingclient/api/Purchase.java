// Stand-in for Play Billing's Purchase: a purchased product (d() == 1), its token (e()) and whether it is acknowledged (g()).
package com.android.billingclient.api;

public class Purchase {
	private final String token;
	boolean acknowledged;

	Purchase(String token) {
		this.token = token;
	}

	/**
	 * Always 1 for every purchase; a library purchase reports its state from its purchase data.
	 */
	public int d() {
		return 1;
	}

	public boolean g() {
		return acknowledged;
	}

	public String e() {
		return token;
	}
}
