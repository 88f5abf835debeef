// Stand-in for an ad consent platform's consent form: holds the dismiss listener.
package consent;

public interface ConsentForm {
	interface OnDismissListener {
		void onDismissed(ConsentError error);
	}
}
