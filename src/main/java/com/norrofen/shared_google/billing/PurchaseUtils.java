/*
 * Limits purchase queries to one-time in-app products, so subscriptions are not returned. A
 * purchase counts as owned only in the PURCHASED state, which leaves pending ones out.
 */
package com.norrofen.shared_google.billing;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;

public class PurchaseUtils {
  public static QueryPurchasesParams createQueryPurchaseParams() {
    return QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP)
        .build();
  }

  public static boolean isPurchasedRemote(Purchase purchase) {
    Log.e("PurchaseUtils", "isPurchasedRemote: " + purchase.getPurchaseState());
    return purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
  }
}
