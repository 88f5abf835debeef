// Stand-in for the User Messaging Platform's ConsentRequestParameters (Google Play services).
package l5;

public class d_2 {
	private d_2() {
	}

	public static class a_2 {
		public a_2 b(boolean underAgeOfConsent) {
			return this;
		}

		public d_2 a() {
			return new d_2();
		}
	}
}
