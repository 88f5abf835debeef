package com.torlenex.android.mapit;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PurchaseApp extends AppCompatActivity implements BillingClientStateListener, PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {
   
   
    private BillingClient billingClient;
    private boolean detailsLoaded = false;


    private long purchaseStartTime;

	
	private ProductDetails productDetails;
    private Handler handler;


	
	private void handlePurchase(Purchase purchase) {
		// Grant entitlement to the user.
	    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
			// Acknowledge the purchase if it hasn't already been acknowledged.
			if (!purchase.isAcknowledged()) {
				AcknowledgePurchaseParams acknowledgePurchaseParams =
						AcknowledgePurchaseParams.newBuilder()
								.setPurchaseToken(purchase.getPurchaseToken())
								.build();
				billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
				getSharedPreferences("purchase_pref", MODE_PRIVATE)
					.edit()
					.putBoolean("appIsPurchased", true)
					.commit();
				markAsPurchased(true);

			}
		} else {
			purchase.getPurchaseState();
		}
	}



            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
               
                if (billingResult.getResponseCode() == BillingResponseCode.OK && list != null) {
                    for (Purchase purchase : list) {
                        if (purchase == null) continue;
                        handlePurchase(purchase);
                        
                    }
                } else if (billingResult.getResponseCode() == BillingResponseCode.USER_CANCELED) {
                    Toast.makeText(PurchaseApp.this, R.string.cancelled, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(PurchaseApp.this, R.string.purchasing_error, Toast.LENGTH_LONG).show();
                }
            }

		@Override
        public void onBillingServiceDisconnected() {
            try {
				showDisconnectedDialog();
			} catch(Exception e) {}
        }

		@Override
		public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
			
		}

	public void startBillingConnection() {
		billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
			.build();
		billingClient.startConnection(this);
 		purchaseStartTime = SystemClock.elapsedRealtime();
	}


	@Override
		public void onBillingSetupFinished(BillingResult billingResult) {
		if (billingResult.getResponseCode() == BillingResponseCode.OK) {
			queryPurchases();
			List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            productList.add(
                   QueryProductDetailsParams.Product.newBuilder()
                       .setProductId("purchase_ads3")
                       .setProductType(BillingClient.ProductType.INAPP)
                       .build());

         QueryProductDetailsParams params =
                        QueryProductDetailsParams.newBuilder()
                                .setProductList(Collections.unmodifiableList(productList))
                                .build();

		billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {

        @Override
        public void onProductDetailsResponse(BillingResult billingResult,
                                    List<ProductDetails> productDetailsList) {
                                    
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

        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult,
                                                 List<Purchase> list) {
                        if (billingResult == null) {
                            return;
                        }

                        if (list == null || list.size() == 0) {
                            return;
                        }

                        for (Purchase purchase : list) {
                            if(purchase != null) {
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
								SharedPreferences.Editor editor = getSharedPreferences("purchase_pref", MODE_PRIVATE).edit();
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
         
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_layout);
		
		handler = new Handler();
		startBillingConnection();

		}


        
		@Override
		public void onDestroy() {
         	super.onDestroy();
			if (billingClient != null) {
				billingClient.endConnection();
				
			}
		}
    
		@Override
		public void onResume() {
         
			queryPurchases();
			super.onResume();
		}
		public void onUpgradeAppButtonClicked(View v) {
          
			if (billingClient == null) return;
			
			long time = SystemClock.elapsedRealtime();
			if (!detailsLoaded) {
				long elapsed = time - purchaseStartTime;
				if (elapsed > 3000) {
					if (elapsed > 3000 && elapsed < 8000) {
						try {
						showConnectingDialog();
						} catch (Exception e) {}
					} else {
						if(billingClient != null) billingClient.endConnection();
                       
						try {
							showBillingProblemDialog();
						} catch (Exception e) {}

					}
				}
				return;
			}
			if (productDetails == null) {
              long elapsed = time - purchaseStartTime;
				if (elapsed > 3000) {
					if (elapsed > 3000 && elapsed < 8000) {
						try {
						showConnectingDialog();
						} catch (Exception e) {}
					} else {
						if(billingClient != null) billingClient.endConnection();
						try {
							showBillingProblemDialog();
						} catch (Exception e) {}

					}
				}
				return;

            }
          

        ArrayList<BillingFlowParams.ProductDetailsParams> billingParams = new ArrayList<>();
        
        billingParams.add(
              BillingFlowParams.ProductDetailsParams.newBuilder()
                 .setProductDetails(productDetails)
                                .build());
    

		BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(Collections.unmodifiableList(billingParams))
                        .build();

		BillingResult billingResult = billingClient.launchBillingFlow(this, billingFlowParams);
		if (billingResult.getResponseCode() != BillingResponseCode.OK) {
          
			try {
				showBillingProblemDialog();
			} catch (Exception e) {}
		}}
	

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

	public void markAsPurchased(boolean markAsPurchased) {

		if (markAsPurchased) {
			handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							((Button)findViewById(R.id.buy_button)).setText(PurchaseApp.this.getString(R.string.purchased));
							findViewById(R.id.purchase_layout).setBackgroundColor(0xFF009F18);
						}
				}, 1300);
		}
	}	
}
