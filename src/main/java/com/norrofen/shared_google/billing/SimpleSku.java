/*
 * Pairs a product ID with its product type. Both are set at construction and returned unchanged by
 * the getters.
 */
package com.norrofen.shared_google.billing;

public class SimpleSku {
  private final String productId;
  private final String productType;

  public SimpleSku(String productId, String productType) {
    this.productId = productId;
    this.productType = productType;
  }

  public String getProductId() {
    return productId;
  }

  public String getProductType() {
    return productType;
  }
}
