// Stand-in for Play Billing's ProductDetails: a product on sale.
package com.android.billingclient.api;

public class ProductDetails {
	final String id;

	ProductDetails(String id) {
		this.id = id;
	}
}
