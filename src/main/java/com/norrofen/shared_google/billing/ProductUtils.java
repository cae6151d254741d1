/*
 * Holds static product state shared by the billing code. The first list holds product ids and
 * types built from SimpleSku entries and is used to query Play. The second holds the
 * ProductDetails that Play returns and is used to look products up by id and to build
 * purchase-flow parameters. initProductList must run before the query, and setProductDetailsList
 * before any lookup.
 */
package com.norrofen.shared_google.billing;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.common.collect.ImmutableList;
import com.norrofen.shared.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductUtils {

  private static List<QueryProductDetailsParams.Product> productList;
  private static List<ProductDetails> productDetailsList;

  // -------------- product details --------------

  public static void setProductDetailsList(List<ProductDetails> productDetailsList) {
    ProductUtils.productDetailsList = productDetailsList;
  }

  public static List<ProductDetails> getProductDetailsList() {
    return productDetailsList;
  }


  public static List<QueryProductDetailsParams.Product> getProductList() {
    return productList;
  }

  /**
   * A null input gives an empty list. The immutable copy keeps later callers from changing the
   * queried products.
   */
  public static void initProductList(List<SimpleSku> simpleSkuList) {
    List<QueryProductDetailsParams.Product> products = new ArrayList<>();

    for (SimpleSku sku : ListUtil.emptyIfNull(simpleSkuList)) {
      products.add(createProduct(sku));
    }

    ProductUtils.productList = ImmutableList.copyOf(products);
  }

  public static ImmutableList<BillingFlowParams.ProductDetailsParams> createProductDetailsParams(
      ProductDetails productDetails) {
    return ImmutableList.of(
        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails)
            .build());
  }

  public static QueryProductDetailsParams buildQueryProductDetailsParams() {
    return QueryProductDetailsParams.newBuilder().setProductList(productList).build();
  }

  /**
   * Linear search for the first exact id match, returning null if none matches. Throws
   * NullPointerException if the details list was never set.
   */
  public static ProductDetails getProductDetailsById(String skuProductId) {
    return productDetailsList.stream()
        .filter(productDetails -> productDetails.getProductId().equals(skuProductId)).findFirst()
        .orElse(null);
  }

  /**
   * Uses only the purchase's first product id, and throws if that product has no loaded details.
   */
  public static String getProductType(Purchase purchase) {
    return getProductDetailsById(purchase.getProducts().get(0)).getProductType();
  }

  private static QueryProductDetailsParams.Product createProduct(SimpleSku sku) {
    return QueryProductDetailsParams.Product.newBuilder().setProductId(sku.getProductId())
        .setProductType(sku.getProductType()).build();
  }
}
