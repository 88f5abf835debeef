// Stand-in for Play Billing's QueryProductDetailsParams: the products to look up.
package com.android.billingclient.api;

import java.util.List;

public class QueryProductDetailsParams {
	final List<Product> products;

	private QueryProductDetailsParams(List<Product> products) {
		this.products = products;
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	public static class Builder {
		private List<Product> products;

		public Builder setProductList(List<Product> products) {
			this.products = products;
			return this;
		}

		public QueryProductDetailsParams build() {
			return new QueryProductDetailsParams(products);
		}
	}

	/** One product: its id and type. */
	public static class Product {
		final String id;

		private Product(String id) {
			this.id = id;
		}

		public static Builder newBuilder() {
			return new Builder();
		}

		public static class Builder {
			private String id;

			public Builder setProductId(String id) {
				this.id = id;
				return this;
			}

			public Builder setProductType(String type) {
				return this;
			}

			public Product build() {
				return new Product(id);
			}
		}
	}
}
