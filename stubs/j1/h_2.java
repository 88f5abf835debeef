// Stand-in for Play Billing's QueryPurchasesParams: the product type whose purchases to list.
package j1;

public class h_2 {
	private h_2() {
	}

	public static Builder a() {
		return new Builder();
	}

	public static class Builder {
		/**
		 * The type is ignored here, unlike Play Billing.
		 */
		public Builder b(String type) {
			return this;
		}

		public h_2 a() {
			return new h_2();
		}
	}
}
