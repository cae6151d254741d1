/*
 * Robolectric shadow of BillingClient. launchBillingFlow builds an unacknowledged PURCHASED
 * purchase for the first product in the flow parameters. It posts that purchase to the client's
 * own purchases-updated listener on the main looper, while the call itself returns OK at once.
 * acknowledgePurchase calls its listener with OK synchronously, so the app's acknowledge path
 * finishes inside the same looper pass.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.Collections;

/**
 * Tests only: under this shadow the billing stand-in answers a purchase flow as paid (a purchase
 * not yet acknowledged) and acknowledges it. Use with
 * {@code @Config(shadows = ShadowPaidBillingClient.class, instrumentedPackages = "com.android.billingclient.api")}.
 */
@Implements(BillingClient.class)
public class ShadowPaidBillingClient {
    @RealObject
    private BillingClient realClient;

    @Implementation
    protected BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Only the first product of the flow is used, and its id also makes up the purchase token.
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        Purchase purchase = new Purchase(Collections.singletonList(productId),
                Purchase.PurchaseState.PURCHASED, "token-" + productId, false);
        // Because the purchase is posted rather than delivered directly, a test must idle the main
        // looper before the app sees it.
        new Handler(Looper.getMainLooper()).post(() -> realClient.purchasesUpdatedListener
                .onPurchasesUpdated(ok(), Collections.singletonList(purchase)));
        return ok();
    }

    @Implementation
    protected void acknowledgePurchase(AcknowledgePurchaseParams params,
            AcknowledgePurchaseResponseListener listener) {
        listener.onAcknowledgePurchaseResponse(ok());
    }

    /**
     * Every answer from this shadow is a fresh result with response code OK and no debug message.
     */
    private static BillingResult ok() {
        return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
    }
}
