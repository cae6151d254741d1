/*
 * Keeps a static list of SkuItem wrappers built from Play product details and moves each item's
 * purchase state as purchases arrive, either as a list from the billing client or as a single
 * product id. initSkuList must run before any update, because lookups search only the current list
 * and quietly skip ids they do not find. Purchases that count as bought are then either
 * acknowledged through BillingUtils or, when already acknowledged, reported to the BillingListener
 * set beforehand.
 */
package com.norrofen.shared_google.billing;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.norrofen.shared.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class SkuUtils {

  private static BillingListener billingListener;
  private static List<SkuItem> skuItemList = new ArrayList<>();

  public static void setBillingListener(BillingListener billingListener) {
    SkuUtils.billingListener = billingListener;
  }

  /**
   * Builds a new list and swaps it in whole. A null input leaves an empty list, and anyone holding
   * the list from an earlier getSkuItemList call keeps the old items.
   */
  public static void initSkuList(List<ProductDetails> productDetailsList) {
    List<SkuItem> items = new ArrayList<>();
    for (ProductDetails productDetails : ListUtil.emptyIfNull(productDetailsList)) {
      items.add(new SkuItem(productDetails));
    }
    skuItemList = items;
  }

  public static List<SkuItem> getSkuItemList() {
    return skuItemList;
  }

  // Purchases from Google Play: each sku takes its purchase's state; a purchase not yet
  // acknowledged is acknowledged first, an acknowledged one is reported as such.
  public static void updatePurchaseState(List<Purchase> purchases) {
    for (Purchase purchase : ListUtil.emptyIfNull(purchases)) {
      // The state is copied before the bought check, so pending or other states also reach the
      // items.
      for (String productId : purchase.getProducts()) {
        SkuItem skuItem = getSkuItemById(productId);
        if (skuItem != null) {
          skuItem.setPurchaseState(purchase.getPurchaseState());
        }
      }
      if (!PurchaseUtils.isPurchasedRemote(purchase)) {
        continue;
      }
      if (purchase.isAcknowledged()) {
        billingListener.onAcknowledgePurchaseSuccess(purchase);
      } else {
        BillingUtils.acknowledgePurchase(purchase);
      }
    }
  }

  public static void setSkuPurchased(String productId) {
    SkuItem skuItem = getSkuItemById(productId);
    if (skuItem != null) {
      skuItem.setPurchaseState(Purchase.PurchaseState.PURCHASED);
    }
  }

  /**
   * A linear search by id that returns null when nothing matches; both callers treat null as
   * nothing to update.
   */
  private static SkuItem getSkuItemById(String productId) {
    for (SkuItem skuItem : skuItemList) {
      if (skuItem.getId().equals(productId)) {
        return skuItem;
      }
    }
    return null;
  }
}
