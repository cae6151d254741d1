/*
 * Copies a product's ID, title and formatted one-time price from ProductDetails once, at
 * construction. Purchase state is the only field that can change: it starts as UNSPECIFIED_STATE
 * and is updated through the setter.
 */
package com.norrofen.shared_google.billing;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

public class SkuItem {
  private final String id;
  private final String title;
  private final String price;
  private int purchaseState = Purchase.PurchaseState.UNSPECIFIED_STATE;

  public SkuItem(ProductDetails productDetails) {
    this.id = productDetails.getProductId();
    this.title = productDetails.getTitle();
    ProductDetails.OneTimePurchaseOfferDetails offer =
        productDetails.getOneTimePurchaseOfferDetails();
    // When the product has no one-time purchase offer, the price is "" rather than null.
    this.price = offer == null ? "" : offer.getFormattedPrice();
  }

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public String getPrice() {
    return price;
  }

  public int getPurchaseState() {
    return purchaseState;
  }

  /**
   * Takes a Purchase.PurchaseState code; the value is stored as given.
   */
  public void setPurchaseState(int purchaseState) {
    this.purchaseState = purchaseState;
  }
}
