// Stand-in for Google Mobile Ads' InitializationStatus (Google Play services): start-up finished.
package u2;

public class b_2 {
}
