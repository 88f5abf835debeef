// Stand-in for the User Messaging Platform's FormError (Google Play services); the stand-ins never report one.
package l5;

public class e_2 {
	private e_2() {
	}
}
