/*
 * Turns billing library callbacks into LiveData for the purchase screen. Once the owner stores a
 * BillingClient in billingClient and setup reports OK, the in-app product's details are queried
 * and the first match is posted to productDetails. Purchase outcomes arrive in onPurchasesUpdated,
 * which acknowledges fresh purchases and posts a PurchaseResult; onCleared closes the connection.
 * billingClient must be set before setup finishes or a purchase arrives, since both paths call it
 * without a null check.
 */
package com.mirazo.pedometer.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.common.collect.ImmutableList;
import com.mirazo.pedometer.util.Logger;

import java.util.List;

/**
 * Listener of the BillingClient that AppSettingsFragment builds and stores in billingClient.
 * Posts the details of the one in-app product and the outcome of a purchase; the fragment marks
 * the app as purchased on 200 and 300.
 */
public class BillingViewModel extends ViewModel implements PurchasesUpdatedListener, BillingClientStateListener {

    public static final String PRODUCT_ID = "remove_ads";

    /**
     * App-level result codes for PurchaseResult, kept apart from the billing library's response
     * codes, which travel separately in errorCode.
     */
    public static final int RESULT_PURCHASED = 200;
    public static final int RESULT_ALREADY_OWNED = 300;
    public static final int RESULT_ERROR = 400;

    public BillingClient billingClient;

    /**
     * Both fields use postValue because billing callbacks may run off the main thread. Posts made
     * before the main thread runs collapse into the last one, and a newly active observer receives
     * the latest value again.
     */
    public final MutableLiveData<PurchaseResult> purchaseResult = new MutableLiveData<>();

    public final MutableLiveData<ProductDetails> productDetails = new MutableLiveData<>();

    public static class PurchaseResult {
        private final int resultCode;
        private final int errorCode;

        public PurchaseResult(int resultCode, int errorCode) {
            this.resultCode = resultCode;
            this.errorCode = errorCode;
        }

        public int getResultCode() {
            return resultCode;
        }

        /** The billing response code when getResultCode() is 400. */
        public int getErrorCode() {
            return errorCode;
        }
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        // A failed setup is only logged, and so is the disconnection below; no retry happens here,
        // so productDetails is never posted for that connection.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Logger.warn("Billing setup failed: " + billingResult.getResponseCode());
            return;
        }
        queryProductDetails();
    }

    @Override
    public void onBillingServiceDisconnected() {
        Logger.warn("Billing service disconnected");
    }

    private void queryProductDetails() {
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(ImmutableList.of(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(PRODUCT_ID)
                                .setProductType(BillingClient.ProductType.INAPP)
                                .build()))
                .build();
        billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
                // An OK response can still carry an empty list; that case is logged with the OK
                // code, and only the first product is ever posted.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !list.isEmpty()) {
                    productDetails.postValue(list.get(0));
                } else {
                    Logger.warn("Product details not available: " + billingResult.getResponseCode());
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            // The library may deliver null purchases even with OK; nothing is posted then.
            if (purchases == null) {
                return;
            }
            for (Purchase purchase : purchases) {
                // Only PURCHASED items post a result, so a pending purchase posts nothing.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // The billing library requires acknowledgment or the purchase is refunded. The
                    // acknowledgment result is only logged, and the success below is posted
                    // without waiting for it.
                    if (!purchase.isAcknowledged()) {
                        acknowledge(purchase);
                    }
                    purchaseResult.postValue(new PurchaseResult(RESULT_PURCHASED, responseCode));
                }
            }
        } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            purchaseResult.postValue(new PurchaseResult(RESULT_ALREADY_OWNED, responseCode));
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // A user cancel posts nothing, leaving the last result in place.
            Logger.info("Purchase canceled by user");
        } else {
            // Any other code, such as SERVICE_UNAVAILABLE, becomes PurchaseResult(400, that code).
            purchaseResult.postValue(new PurchaseResult(RESULT_ERROR, responseCode));
        }
    }

    private void acknowledge(Purchase purchase) {
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                Logger.info("Acknowledge purchase: " + billingResult.getResponseCode());
            }
        });
    }

    @Override
    protected void onCleared() {
        // The null check is needed because the model can be cleared before the owner ever assigned
        // a client.
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }
}
