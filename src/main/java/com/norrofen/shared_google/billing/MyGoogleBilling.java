/*
 * Drives a Play Billing session for one-time products in a fixed order. The constructor registers
 * the listener with SkuUtils and builds the product list, and init creates the client and
 * connects. A good setup triggers the product-details query, whose success stores the details and
 * then queries owned purchases. Results reach the caller only through the BillingListener. The
 * product list and details live in static ProductUtils state that every instance shares, and both
 * purchase launch and restore need the details list loaded first.
 */
package com.norrofen.shared_google.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.List;

public class MyGoogleBilling {
  private final String TAG = "MyGoogleBilling";

  private final Activity context;

  private BillingClient billingClient;

  // connection retry
  private final int MAX_BILLING_CLIENT_RETRY_COUNT = 3;

  /**
   * Counts disconnects over the object's lifetime and is never reset, so after three disconnects
   * no further reconnect is tried.
   */
  private int billingClientRetries = 0;

  private final BillingListener billingListener;

  public MyGoogleBilling(Activity context, List<SimpleSku> simpleSkuList,
      BillingListener billingListener) {
    this.context = context;
    this.billingListener = billingListener;

    SkuUtils.setBillingListener(billingListener);
    ProductUtils.initProductList(simpleSkuList);
  }

  /**
   * Must run before destroy or launchBillingFlow, which use the client created here. The purchase
   * queries check for a missing client instead.
   */
  public void init() {
    this.billingClient = BillingUtils.createBillingClient(context);
    BillingUtils.setBillingListener(billingListener);
    startConnect();
  }


  // -------------- sku --------------

  public List<SkuItem> getSkuItemList() {
    return SkuUtils.getSkuItemList();
  }


  // -------------- connection --------------

  private void startConnect() {
    billingClient.startConnection(new BillingClientStateListener() {
      @Override
      public void onBillingSetupFinished(BillingResult billingResult) {
        onConnectFinish(billingResult);
      }

      @Override
      public void onBillingServiceDisconnected() {
        retryConnect();
      }
    });
  }

  private void onConnectFinish(BillingResult billingResult) {
    if (BillingUtils.billingResultOK(billingResult)) {
      queryProduct();
    } else {
      billingListener.onBillingSetupFailed(billingResult);
    }
  }

  /**
   * With a limit of 3, retry counts 1 and 2 pass the check and reconnect, while the third and any
   * later disconnect are dropped.
   */
  private void retryConnect() {
    billingClientRetries++;
    if (billingClientRetries < MAX_BILLING_CLIENT_RETRY_COUNT) {
      startConnect();
      Log.i(TAG, "Retry to connect to Google Play " + billingClientRetries + " times");
    }
  }

  public void destroy() {
    billingClient.endConnection();
  }


  private void queryProduct() {
    QueryProductDetailsParams queryProductDetailsParams =
        ProductUtils.buildQueryProductDetailsParams();
    billingClient.queryProductDetailsAsync(queryProductDetailsParams,
        queryProductDetailsResponseListener());
  }

  private ProductDetailsResponseListener queryProductDetailsResponseListener() {
    return (billingResult, productDetailsList) -> {
      if (BillingUtils.billingResultOK(billingResult)) {
        onQueryProductDetailsSuccess(productDetailsList);
      } else {
        billingListener.onQueryProductFailed(billingResult);
      }
    };
  }

  /**
   * Details are stored before the listener is told, so a caller can launch a purchase from inside
   * onQueryProductSuccess.
   */
  private void onQueryProductDetailsSuccess(List<ProductDetails> productDetailsList) {
    SkuUtils.initSkuList(productDetailsList);
    ProductUtils.setProductDetailsList(productDetailsList);
    billingListener.onQueryProductSuccess(productDetailsList);
    // query purchase state
    queryPurchaseState();
  }

  /**
   * Public so callers can refresh ownership later; before init it only logs.
   */
  public void queryPurchaseState() {
    if (billingClient == null) {
      Log.e(TAG, "BillingClient is null");
      return;
    }
    billingClient.queryPurchasesAsync(PurchaseUtils.createQueryPurchaseParams(),
        queryPurchaseResponseListener());
  }

  private PurchasesResponseListener queryPurchaseResponseListener() {
    return (billingResult, purchaseList) -> {
      if (BillingUtils.billingResultOK(billingResult)) {
        SkuUtils.updatePurchaseState(purchaseList);
        billingListener.onQueryPurchaseSuccess(purchaseList);
      } else {
        billingListener.onQueryPurchaseFailed(billingResult);
      }
    };
  }

  /**
   * Looks up the product id in the loaded details and starts the Play purchase screen. Only a
   * failure to launch is reported here, and an unknown id just logs. The details list must already
   * be loaded.
   */
  public void launchBillingFlow(String productId) {
    ProductDetails productDetails = ProductUtils.getProductDetailsById(productId);
    if (productDetails == null) {
      Log.e(TAG, "ProductDetails is null");
      return;
    }
    BillingFlowParams billingFlowParams = BillingUtils.createBillingFlowParams(
        ProductUtils.createProductDetailsParams(productDetails));

    // 启动支付
    BillingResult billingResult = billingClient.launchBillingFlow(context, billingFlowParams);
    if (!BillingUtils.billingResultOK(billingResult)) {
      billingListener.onLaunchBillingFlowFailed(billingResult);
    }
  }

  private PurchasesResponseListener queryPurchaseResponseListenerForRestore() {
    return (billingResult, purchaseList) -> {
      if (!BillingUtils.billingResultOK(billingResult)) {
        billingListener.onRestorePurchaseFailed(billingResult);
        return;
      }
      // A successful query with no purchases is still reported as a restore failure, using a
      // synthetic ERROR result.
      if (purchaseList.size() == 0) {
        billingListener.onRestorePurchaseFailed(
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ERROR)
                .setDebugMessage("No purchase found").build());
        return;
      }
      SkuUtils.updatePurchaseState(purchaseList);
      billingListener.onRestorePurchaseSuccess();
    };
  }

  /**
   * Checks the client, the product list and the details in turn, and reports the first missing one
   * as a synthetic ERROR result. A restore attempted before the product query finishes therefore
   * fails at once instead of querying.
   */
  public void restorePurchase() {
    if (this.billingClient == null) {
      Log.e(TAG, "BillingClient is null");
      this.billingListener.onRestorePurchaseFailed(
          BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ERROR)
              .setDebugMessage("BillingClient is null").build());
      return;
    }
    if (CollectionUtils.isEmpty(ProductUtils.getProductList())) {
      Log.e(TAG, "ProductList is empty");
      this.billingListener.onRestorePurchaseFailed(
          BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ERROR)
              .setDebugMessage("ProductList is empty").build());
      return;
    }
    if (CollectionUtils.isEmpty(ProductUtils.getProductDetailsList())) {
      Log.e(TAG, "ProductDetailsList is empty");
      this.billingListener.onRestorePurchaseFailed(
          BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ERROR)
              .setDebugMessage("ProductDetailsList is empty").build());
      return;
    }
    this.billingClient.queryPurchasesAsync(PurchaseUtils.createQueryPurchaseParams(),
        queryPurchaseResponseListenerForRestore());
  }
}
