// Stand-in for Play Billing's BillingClient: connects, lists the product asked for, owns nothing, and sells only when a test says so.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class a_2 {
	private static boolean sellNext;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Purchase> sold = new ArrayList<>();
	private final j1.g_2 listener;

	private a_2(j1.g_2 listener) {
		this.listener = listener;
	}

	/**
	 * The context is ignored here; the library's builder keeps it to reach the billing service.
	 */
	public static Builder d(Context context) {
		return new Builder();
	}

	/** For tests only: the next billing flow (of any client) ends in a purchase, then flows end unpaid again. */
	public static void sellOnNextFlow(boolean sell) {
		sellNext = sell;
	}

	public void g(final j1.d_2 stateListener) {
		handler.post(() -> stateListener.m(new d_2(0)));
	}

	/** Lists one product for each id asked. */
	public void e(f_2 parameters, final j1.e_2 detailsListener) {
		final List<e_2> products = new ArrayList<>();
		for (f_2.b_2 product : parameters.products) products.add(new e_2(product.id));
		handler.post(() -> detailsListener.a(new d_2(0), products));
	}

	public void f(j1.h_2 parameters, final j1.f_2 purchasesListener) {
		// Always empty, even after this client sold a purchase; the library lists what the user
		// owns.
		handler.post(() -> purchasesListener.a(new d_2(0), Collections.<Purchase>emptyList()));
	}

	/** Starts the flow (code 0); its end, later: a purchase if a test asked for one, else cancelled (1). */
	public d_2 c(Activity activity, c_2 parameters) {
		final boolean sell = sellNext;
		sellNext = false;
		final Purchase purchase = sell ? new Purchase(UUID.randomUUID().toString()) : null;
		if (sell) sold.add(purchase);
		handler.post(() -> listener.f(new d_2(sell ? 0 : 1),
				sell ? Collections.singletonList(purchase) : null));
		return new d_2(0);
	}

	/** Ends the connection: nothing pending is reported. */
	public void b() {
		handler.removeCallbacksAndMessages(null);
	}

	/** Acknowledges a purchase sold here (code 0), else reports 8 (not owned). */
	public void a(j1.a_2 parameters, final j1.b_2 ackListener) {
		int code = 8;
		for (Purchase purchase : sold) {
			if (purchase.e().equals(parameters.token)) {
				purchase.acknowledged = true;
				code = 0;
			}
		}
		final d_2 result = new d_2(code);
		handler.post(() -> ackListener.j(result));
	}

	public static class Builder {
		private j1.g_2 listener;

		public Builder c(j1.g_2 listener) {
			this.listener = listener;
			return this;
		}

		public Builder b() {
			return this;
		}

		public a_2 a() {
			return new a_2(listener);
		}
	}
}
