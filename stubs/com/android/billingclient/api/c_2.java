// Stand-in for Play Billing's BillingFlowParams: what a billing flow sells.
package com.android.billingclient.api;

import java.util.List;

public class c_2 {
	private c_2() {
	}

	public static Builder a() {
		return new Builder();
	}

	public static class Builder {
		/**
		 * The product list is ignored here, unlike Play Billing, which carries it into the flow.
		 */
		public Builder b(List<b_2> products) {
			return this;
		}

		public c_2 a() {
			return new c_2();
		}
	}

	/** One product of the flow. */
	public static class b_2 {
		private b_2() {
		}

		public static Builder a() {
			return new Builder();
		}

		public static class Builder {
			public Builder b(e_2 productDetails) {
				return this;
			}

			public b_2 a() {
				return new b_2();
			}
		}
	}
}
