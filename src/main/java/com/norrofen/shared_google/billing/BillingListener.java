/*
 * Callbacks through which the billing code reports the outcome of each step: setup, product query,
 * purchase query, acknowledgement, launch of the purchase flow, and restore. Success callbacks
 * carry the loaded data, and failure callbacks carry the BillingResult with its response code.
 */
package com.norrofen.shared_google.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface BillingListener {
  void onBillingSetupFailed(BillingResult billingResult);

  void onQueryProductSuccess(List<ProductDetails> productDetailsList);

  void onQueryProductFailed(BillingResult billingResult);

  void onQueryPurchaseSuccess(List<Purchase> purchases);

  void onQueryPurchaseFailed(BillingResult billingResult);

  void onAcknowledgePurchaseSuccess(Purchase purchase);

  void onAcknowledgePurchaseFailed(BillingResult billingResult);

  void onLaunchBillingFlowFailed(BillingResult billingResult);

  void onRestorePurchaseSuccess();

  void onRestorePurchaseFailed(BillingResult billingResult);
}
