// Stand-in for Play Billing's AcknowledgePurchaseParams: the token of the purchase to acknowledge.
package j1;

public class a_2 {
	public final String token;

	private a_2(String token) {
		this.token = token;
	}

	public static Builder b() {
		return new Builder();
	}

	public static class Builder {
		private String token;

		public Builder b(String token) {
			this.token = token;
			return this;
		}

		public a_2 a() {
			// A null token is accepted here; Play Billing's build rejects it.
			return new a_2(token);
		}
	}
}
