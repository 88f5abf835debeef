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

public class BillingClient {
	private static boolean sellNext;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Purchase> sold = new ArrayList<>();
	private final PurchasesUpdatedListener listener;

	private BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	/** For tests only: the next billing flow (of any client) ends in a purchase, then flows end unpaid again. */
	public static void sellOnNextFlow(boolean sell) {
		sellNext = sell;
	}

	public void startConnection(final BillingClientStateListener stateListener) {
		handler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
	}

	/** Lists one product for each id asked. */
	public void queryProductDetailsAsync(QueryProductDetailsParams parameters, final ProductDetailsResponseListener detailsListener) {
		final List<ProductDetails> products = new ArrayList<>();
		for (QueryProductDetailsParams.Product product : parameters.products) products.add(new ProductDetails(product.id));
		handler.post(() -> detailsListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), products));
	}

	public void queryPurchasesAsync(QueryPurchasesParams parameters, final PurchasesResponseListener purchasesListener) {
		handler.post(() -> purchasesListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK),
				Collections.<Purchase>emptyList()));
	}

	/** Starts the flow (OK); its end, later: a purchase if a test asked for one, else cancelled. */
	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams parameters) {
		final boolean sell = sellNext;
		sellNext = false;
		final Purchase purchase = sell ? new Purchase(UUID.randomUUID().toString()) : null;
		if (sell) sold.add(purchase);
		handler.post(() -> listener.onPurchasesUpdated(
				new BillingResult(sell ? BillingResponseCode.OK : BillingResponseCode.USER_CANCELED),
				sell ? Collections.singletonList(purchase) : null));
		return new BillingResult(BillingResponseCode.OK);
	}

	/** Ends the connection: nothing pending is reported. */
	public void endConnection() {
		handler.removeCallbacksAndMessages(null);
	}

	/** Acknowledges a purchase sold here (OK), else reports ITEM_NOT_OWNED. */
	public void acknowledgePurchase(AcknowledgePurchaseParams parameters, final AcknowledgePurchaseResponseListener ackListener) {
		int code = BillingResponseCode.ITEM_NOT_OWNED;
		for (Purchase purchase : sold) {
			if (purchase.getPurchaseToken().equals(parameters.token)) {
				purchase.acknowledged = true;
				code = BillingResponseCode.OK;
			}
		}
		final BillingResult result = new BillingResult(code);
		handler.post(() -> ackListener.onAcknowledgePurchaseResponse(result));
	}

	/** The response codes the code and this stand-in use. */
	public interface BillingResponseCode {
		int OK = 0;
		int USER_CANCELED = 1;
		int ITEM_NOT_OWNED = 8;
	}

	/** The product types the code asks for. */
	public interface ProductType {
		String INAPP = "inapp";
	}

	public static class Builder {
		private PurchasesUpdatedListener listener;

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder enablePendingPurchases() {
			return this;
		}

		public BillingClient build() {
			return new BillingClient(listener);
		}
	}
}
