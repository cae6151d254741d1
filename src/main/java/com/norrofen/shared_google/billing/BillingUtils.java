/*
 * Keeps one BillingClient and one listener in static fields that every method shares.
 * createBillingClient must run before acknowledgePurchase, and a listener must be set before an
 * acknowledgement finishes. Purchase updates from the client arrive in onPurchasesUpdated, which
 * logs failures and passes completed purchase lists to SkuUtils.updatePurchaseState.
 */
package com.norrofen.shared_google.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public class BillingUtils {
  private static final String TAG = "BillingUtils";

  /**
   * Each call to createBillingClient replaces this, and acknowledgePurchase uses the client
   * created most recently.
   */
  private static BillingClient billingClient;
  private static BillingListener billingListener;

  public static BillingClient createBillingClient(Activity activity) {
    billingClient = BillingClient.newBuilder(activity)
        .setListener(BillingUtils::onPurchasesUpdated)
        .enablePendingPurchases()
        .build();
    return billingClient;
  }

  public static void setBillingListener(BillingListener billingListener) {
    BillingUtils.billingListener = billingListener;
  }

  /**
   * Only the OK code counts as success. Every other response code is treated as a failure by
   * callers of this method.
   */
  public static boolean billingResultOK(BillingResult billingResult) {
    return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
  }

  public static BillingFlowParams createBillingFlowParams(
      List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList) {
    return BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList)
        .build();
  }

  // the end of a purchase flow
  private static void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
    // A non-OK code and a null list both stop here, and each is logged as an error, including a
    // purchase the user cancelled.
    if (!billingResultOK(billingResult) || purchases == null) {
      Log.e(TAG, "Purchase not completed: " + billingResult.getResponseCode() + " "
          + billingResult.getDebugMessage());
      return;
    }
    SkuUtils.updatePurchaseState(purchases);
  }

  /**
   * Package-private, so it can only be called from inside this package.
   */
  static void acknowledgePurchase(Purchase purchase) {
    AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
        .setPurchaseToken(purchase.getPurchaseToken()).build();
    // The result arrives asynchronously and is passed to billingListener, which must not be null
    // by then.
    billingClient.acknowledgePurchase(params, billingResult -> {
      if (billingResultOK(billingResult)) {
        billingListener.onAcknowledgePurchaseSuccess(purchase);
      } else {
        billingListener.onAcknowledgePurchaseFailed(billingResult);
      }
    });
  }
}
