// Stand-in for Google Mobile Ads' OnInitializationCompleteListener (Google Play services).
package u2;

public interface c_2 {
	void a(b_2 status);
}
