// Stand-in for the User Messaging Platform's ConsentForm (Google Play services): holds the dismissed listener.
package l5;

public interface b_2 {
	interface a_2 {
		void a(e_2 error);
	}
}
