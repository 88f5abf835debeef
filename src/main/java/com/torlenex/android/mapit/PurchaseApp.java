/*
 * Runs a one-product in-app purchase screen on a billing client that is built in onCreate and
 * rebuilt whenever the disconnect dialog closes. Once callback m reports code 0, the activity
 * checks existing purchases and loads details for the product "purchase_ads3". The upgrade button
 * starts the purchase flow only after those details arrive. Until then it shows a waiting or
 * problem dialog, depending on how long ago the client was started. Purchases reported through f
 * or found by queryPurchases set "appIsPurchased" in the "purchase_pref" preferences and restyle
 * the layout through a Handler made in onCreate.
 */
package com.torlenex.android.mapit;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a_2;

import j1.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PurchaseApp extends AppCompatActivity implements j1.d_2, j1.g_2, j1.b_2 {
   
   
    private a_2 billingClient;
    /**
     * Becomes true only when the details callback delivers a non-empty list, at the same moment
     * productDetails is set; until then the upgrade button stays in its timing branches.
     */
    private boolean detailsLoaded = false;


    /**
     * Elapsed-realtime stamp of the latest startBillingConnection call, the zero point for the
     * 3000 and 8000 ms windows in onUpgradeAppButtonClicked.
     */
    private long purchaseStartTime;

	
	private com.android.billingclient.api.e_2 productDetails;
    private Handler handler;


	
	/**
	 * Acts only on a purchase whose d() is 1 and whose g() is false: it passes the value from e()
	 * to the client's a together with this activity, then records the flag and updates the screen.
	 * A purchase already reporting g() true gets nothing here, so its unlocked state comes from
	 * queryPurchases instead.
	 */
	private void handlePurchase(Purchase purchase) {
		// Grant entitlement to the user.
	    if (purchase.d() == 1) {
			// Acknowledge the purchase if it hasn't already been acknowledged.
			if (!purchase.g()) {
				j1.a_2 acknowledgePurchaseParams =
						j1.a_2.b()
								.b(purchase.e())
								.a();
				billingClient.a(acknowledgePurchaseParams, this);
				// commit writes synchronously, so the flag is stored before markAsPurchased
				// schedules the screen change.
				getSharedPreferences("purchase_pref",0)
					.edit()
					.putBoolean("appIsPurchased", true)
					.commit();
				markAsPurchased(true);

			}
		} else {
			purchase.d();
		}
	}



            @Override
            public void f(com.android.billingclient.api.d_2 billingResult, List<Purchase> list) {
               
                // Code 0 with a list sends every non-null purchase through handlePurchase, and
                // code 1 shows the cancelled toast. Any other code, including 0 with a null list,
                // shows the error toast.
                if (billingResult.b() == 0 && list != null) {
                    for (Purchase purchase : list) {
                        if (purchase == null) continue;
                        handlePurchase(purchase);
                        
                    }
                } else if (billingResult.b() == 1) {
                    Toast.makeText(PurchaseApp.this, R.string.cancelled, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(PurchaseApp.this, R.string.purchasing_error, Toast.LENGTH_LONG).show();
                }
            }

		@Override
        public void s() {
            // Any exception from building or showing the dialog stays inside this callback.
            try {
				showDisconnectedDialog();
			} catch(Exception e) {}
        }

		@Override
		public void j(com.android.billingclient.api.d_2 billingResult) {
			
		}

	/**
	 * Each call builds a new client, hands this activity to its g and restarts the clock used by
	 * the button's timing windows, so a reconnect from the disconnect dialog starts a fresh 3000
	 * ms grace period.
	 */
	public void startBillingConnection() {
		billingClient = a_2.d(this)
                .c(this)
                .b()
			.a();
		billingClient.g(this);
 		purchaseStartTime = SystemClock.elapsedRealtime();
	}


	@Override
		public void m(com.android.billingclient.api.d_2 billingResult) {
		// Only code 0 continues: queryPurchases first restores any earlier purchase, then details
		// are requested for the single "inapp" product "purchase_ads3".
		if (billingResult.b() == 0) {
			queryPurchases();
			List<com.android.billingclient.api.f_2.b_2> productList = new ArrayList<>();
            productList.add(
                   com.android.billingclient.api.f_2.b_2.a()
                       .b("purchase_ads3")
                       .c("inapp")
                       .a());

         com.android.billingclient.api.f_2 params =
                        com.android.billingclient.api.f_2.a()
                                .b(Collections.unmodifiableList(productList))
                                .a();

		billingClient.e(params, new j1.e_2() {

        @Override
        public void a(com.android.billingclient.api.d_2 billingResult,
                                    List<com.android.billingclient.api.e_2> productDetailsList) {
                                    
                                    // A null or empty list leaves detailsLoaded false, so clicks
                                    // keep falling into the timing branches; otherwise only the
                                    // first entry is kept, matching the one product requested.
                                    if (productDetailsList == null || productDetailsList.size() <= 0) return;
                                    productDetails = productDetailsList.get(0);
            detailsLoaded = true;
			}
		});
		}
	}

	public void queryPurchases() {
		if (billingClient == null) {
            return;
        }

        billingClient.f(
                h_2.a()
                        .b("inapp")
                        .a(),
                new j1.f_2() {
                    @Override
                    public void a(com.android.billingclient.api.d_2 billingResult,
                                                 List<Purchase> list) {
                        // A null result or empty list ends the callback, with the stored flag and
                        // the screen left as they were.
                        if (billingResult == null) {
                            return;
                        }

                        if (list == null || list.size() == 0) {
                            return;
                        }

                        // Stops at the first purchase whose d() is 1 and writes the same flag as
                        // handlePurchase, but without checking g() or calling the client's a, so
                        // every run re-applies the unlocked state.
                        for (Purchase purchase : list) {
                            if(purchase != null) {
                            if (purchase.d() == 1) {
								SharedPreferences.Editor editor = getSharedPreferences("purchase_pref",0).edit();
								editor.putBoolean("appIsPurchased", true);
								editor.commit();
								markAsPurchased(true);
                                
                            
					
					return;
				}

                         }
                          }

				}
		
              });
	}

     /**
      * Uses create() instead of builder.show() so a dismiss listener can be attached; any
      * dismissal, by OK or otherwise, calls startBillingConnection and builds a new client.
      */
     public void showDisconnectedDialog() {		                    
		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(PurchaseApp.this, R.style.AlertDialogWithTitle);
		builder.setTitle(R.string.app_name);
		builder.setMessage(R.string.disconnected_from_billing);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog dialog = builder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				startBillingConnection();
			}
		});
		dialog.show();
	}

	/**
	 * Unlike the disconnect dialog, dismissing this one does not reconnect, so a later click keeps
	 * using the timing from the last start.
	 */
	public void showBillingProblemDialog() {
		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(PurchaseApp.this, R.style.AlertDialogWithTitle);
		builder.setTitle(R.string.app_name);
		builder.setMessage(R.string.problem_with_billing);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();

	}
		
		/** Called when the activity is first created. */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
         
		getWindow().setFlags(1024, 1024);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_layout);
		
		// Created before startBillingConnection so that any callback reaching markAsPurchased
		// finds the handler already set.
		handler = new Handler();
		startBillingConnection();

		}


        
		@Override
		public void onDestroy() {
         	super.onDestroy();
			// Skips b() when no client was ever built.
			if (billingClient != null) {
				billingClient.b();
				
			}
		}
    
		@Override
		public void onResume() {
         
			// Re-runs the purchase check each time the activity comes to the foreground; the call
			// returns at once while billingClient is null.
			queryPurchases();
			super.onResume();
		}
		/**
		 * While details are missing, the time since startBillingConnection picks the response. At
		 * 2000 ms, or exactly 3000 ms, the click does nothing, and at 5000 ms it shows the
		 * connecting dialog. At 8000 ms or later it calls b() on the client and shows the problem
		 * dialog.
		 */
		public void onUpgradeAppButtonClicked(View v) {
          
			if (billingClient == null) return;
			
			long time = SystemClock.elapsedRealtime();
			if (!detailsLoaded) {
				long timeLeft = time - purchaseStartTime;
				if (timeLeft > 3000) {
					if (timeLeft > 3000 && timeLeft < 8000) {
						try {
						showConnectingDialog();
						} catch (Exception e) {}
					} else {
						if(billingClient != null) billingClient.b();
                       
						try {
							showBillingProblemDialog();
						} catch (Exception e) {}

					}
				}
				return;
			}
			// The same windows apply when detailsLoaded is true but productDetails is still null.
			if (productDetails == null) {
              long timeLeft = time - purchaseStartTime;
				if (timeLeft > 3000) {
					if (timeLeft > 3000 && timeLeft < 8000) {
						try {
						showConnectingDialog();
						} catch (Exception e) {}
					} else {
						if(billingClient != null) billingClient.b();
						try {
							showBillingProblemDialog();
						} catch (Exception e) {}

					}
				}
				return;

            }
          

        // Wraps the single stored product into one parameter entry and passes it with this
        // activity to the client's c; any result code other than 0 shows the problem dialog.
        ArrayList<com.android.billingclient.api.c_2.b_2> billingParams = new ArrayList<>();
        
        billingParams.add(
              com.android.billingclient.api.c_2.b_2.a()
                 .b(productDetails)
                                .a());
    

		com.android.billingclient.api.c_2 ocbFlowParams = com.android.billingclient.api.c_2.a()
                        .b(Collections.unmodifiableList(billingParams))
                        .a();

		com.android.billingclient.api.d_2 responseCode = billingClient.c(this, ocbFlowParams);
		if (responseCode.b() != 0) {
          
			try {
				showBillingProblemDialog();
			} catch (Exception e) {}
		}}
	

    /**
     * Only asks the user to wait; nothing here retries, and a later click checks again whether
     * details have arrived.
     */
    public void showConnectingDialog() {
		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(PurchaseApp.this, R.style.AlertDialogWithTitle);
		builder.setTitle(R.string.app_name);
		builder.setMessage(R.string.connecting_to_billing_wait);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();

	}	

	/**
	 * Only true does anything. The change runs 1300 ms later on the handler, setting the buy
	 * button to the purchased string and painting purchase_layout a fixed colour.
	 */
	public void markAsPurchased(boolean markAsPurchased) {

		if (markAsPurchased) {
			handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							((Button)findViewById(R.id.buy_button)).setText(PurchaseApp.this.getString(R.string.purchased));
							((ViewGroup)findViewById(R.id.purchase_layout)).setBackgroundColor(0xFF009F18);
						}
				}, 1300);
		}
	}	
}
