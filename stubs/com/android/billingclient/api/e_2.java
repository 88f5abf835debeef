// Stand-in for Play Billing's ProductDetails: a product on sale.
package com.android.billingclient.api;

public class e_2 {
	final String id;

	e_2(String id) {
		this.id = id;
	}
}
