/*
 * Lists two one-time in-app products for sale and handles buying and restoring them through
 * MyGoogleBilling. onCreateView builds the product ids, starts billing with a listener, and wires
 * list taps to launchBillingFlow. The listener drives the screen: a successful product query
 * builds the list from the billing object's SKU items, and a purchase query or an acknowledgement
 * rebuilds it. Failures hide the progress bar or show a toast, and an acknowledged purchase sets
 * local flags in PurchaseUtils, hides the ad view and marks the product purchased. Listener work
 * that touches views is posted with runOnUiThread, so the callbacks may arrive on any thread.
 */
package com.norrofen.caoshuzidian.buy;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.norrofen.caoshuzidian.R;
import com.norrofen.shared.utils.PurchaseUtils;
import com.norrofen.shared.utils.ToastUtil;
import com.norrofen.shared_google.billing.BillingListener;
import com.norrofen.shared_google.billing.MyGoogleBilling;
import com.norrofen.shared_google.billing.SimpleSku;
import com.norrofen.shared_google.billing.SkuItem;
import com.norrofen.shared_google.billing.SkuUtils;

import java.util.ArrayList;
import java.util.List;

public class BuyFragment extends Fragment {

    private static final String TAG = "BuyFragment";
    /**
     * These product ids are passed to the billing query and compared against purchase product ids
     * in acknowledgePurchase.
     */
    private static final String SKU_REMOVE_ADS = "caoshuzidian_remove_ads";
    private static final String ADVANCED_VERSION = "caoshuzidian_advanced_version";
    private MyGoogleBilling myGoogleBilling;
    private ListView listView;
    /**
     * Null until the first successful product query; updateProductListView checks it to know
     * whether a list exists yet.
     */
    private BuyAdapter adapter;
    private LinearLayoutCompat errorView;
    /**
     * Taken from myGoogleBilling again each time the list is rebuilt, rather than edited in place.
     */
    private List<SkuItem> skulist;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buy, container, false);
        setHasOptionsMenu(true);
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.buy);
        }
        listView = view.findViewById(R.id.item_listView);
        errorView = view.findViewById(R.id.error_view);

        progressBar = view.findViewById(R.id.progressBar);
        // Stays visible until the product list is shown or a setup or query fails.
        progressBar.setVisibility(View.VISIBLE);
        TextView restorePurchase = view.findViewById(R.id.restore_purchase);
        restorePurchase.setOnClickListener(v -> onRestorePurchase());


        List<SimpleSku> simpleSkus = initSimpleSkuList();

        myGoogleBilling = new MyGoogleBilling(getActivity(), simpleSkus, new BillingListener() {

            @Override
            public void onBillingSetupFailed(BillingResult billingResult) {
                //这是设备没有google play服务的错误，显示相应错误
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                    requireActivity().runOnUiThread(() -> {
                        ToastUtil.show(getActivity(), "Billing setup failed! " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                        progressBar.setVisibility(View.GONE);
                        errorView.setVisibility(View.VISIBLE);
                    });
                } else {
                    requireActivity().runOnUiThread(() -> {
                        ToastUtil.show(getActivity(), "Billing setup failed! " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                        progressBar.setVisibility(View.GONE);
                    });
                }
            }

            @Override
            public void onQueryProductSuccess(List<ProductDetails> productDetailsList) {
                initProductListView();
            }

            @Override
            public void onQueryProductFailed(BillingResult billingResult) {
                Log.e(TAG, "Query product details failed!: " + billingResult.getDebugMessage());
                requireActivity().runOnUiThread(() -> {
                    ToastUtil.show(getActivity(), "Query product details failed!", Toast.LENGTH_SHORT);
                    progressBar.setVisibility(View.GONE);
                });
            }

            @Override
            public void onQueryPurchaseSuccess(List<Purchase> purchaseList) {
                // An empty result means nothing is owned, so the list built from the product query
                // stays as it is.
                if (purchaseList.size() == 0) {
                    return;
                }
                updateProductListView();
            }

            @Override
            public void onQueryPurchaseFailed(BillingResult billingResult) {
                requireActivity().runOnUiThread(() -> {
                    Log.e(TAG, "Query purchase failed!: " + billingResult.getDebugMessage());
                    progressBar.setVisibility(View.GONE);
                });
            }

            @Override
            public void onLaunchBillingFlowFailed(BillingResult billingResult) {
                Log.e(TAG, "Launch billing flow failed!: " + billingResult.getDebugMessage());
                requireActivity().runOnUiThread(() -> {
                    ToastUtil.show(getActivity(), "Launch billing flow failed!", Toast.LENGTH_SHORT);
                });
            }

            @Override
            public void onAcknowledgePurchaseSuccess(Purchase purchase) {
                // The billing object reports acknowledged purchases here, and acknowledgePurchase
                // applies them to local state and to the list.
                acknowledgePurchase(purchase);
            }

            @Override
            public void onAcknowledgePurchaseFailed(BillingResult billingResult) {
                Log.e(TAG, "Acknowledge purchase failed!: " + billingResult.getDebugMessage());
                requireActivity().runOnUiThread(() -> {
                    ToastUtil.show(getActivity(), "Acknowledge purchase failed!", Toast.LENGTH_SHORT);
                });
            }

            @Override
            public void onRestorePurchaseSuccess() {
                requireActivity().runOnUiThread(() -> {
                    ToastUtil.show(getActivity(), "Restore purchase success!");
                });
            }

            @Override
            public void onRestorePurchaseFailed(BillingResult billingResult) {
                Log.e(TAG, "Restore purchase failed!: " + billingResult.getDebugMessage());
                requireActivity().runOnUiThread(() -> {
                    ToastUtil.show(getActivity(), "Restore purchase failed! " + billingResult.getDebugMessage());
                });
            }

        });
        // Billing starts only after the listener exists, so the product and purchase callbacks
        // that follow can fill the list.
        myGoogleBilling.init();


        listView.setOnItemClickListener((parent, view1, position, id) -> {
            // Owned items are refused with a toast. Otherwise the billing flow starts for the
            // item's id, and its outcome comes back through the listener.
            SkuItem skuItem = (SkuItem) parent.getItemAtPosition(position);
            if (skuItem.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                ToastUtil.show(getActivity(), getString(R.string.already_purchased));
                return;
            }
            myGoogleBilling.launchBillingFlow(skuItem.getId());
        });

        return view;
    }

    /**
     * Both products are declared as INAPP, so they are one-time purchases handed to the billing
     * object together at construction.
     */
    private List<SimpleSku> initSimpleSkuList() {
        List<SimpleSku> simpleSkuList = new ArrayList<>();
        SimpleSku removeAds = new SimpleSku(SKU_REMOVE_ADS, BillingClient.ProductType.INAPP);
        SimpleSku advancedVersion = new SimpleSku(ADVANCED_VERSION, BillingClient.ProductType.INAPP);
        simpleSkuList.add(removeAds);
        simpleSkuList.add(advancedVersion);
        return simpleSkuList;
    }


    /**
     * Called from a billing callback, so the adapter swap is posted to the main thread; it also
     * ends the loading state.
     */
    private void initProductListView() {
        requireActivity().runOnUiThread(() -> {
            skulist = myGoogleBilling.getSkuItemList();
            adapter = new BuyAdapter(getActivity(), skulist);
            listView.setAdapter(adapter);
            progressBar.setVisibility(View.GONE);
        });
    }

    /**
     * Does nothing before the first list exists, because initProductListView builds it later from
     * the same source. It creates a new adapter rather than notifying the old one, so the rows
     * pick up changed purchase states.
     */
    private void updateProductListView() {
        if (adapter != null) {
            requireActivity().runOnUiThread(() -> {
                skulist = myGoogleBilling.getSkuItemList();
                adapter = new BuyAdapter(getActivity(), skulist);
                listView.setAdapter(adapter);
            });
        }
    }


    private void acknowledgePurchase(Purchase purchase) {
        // Only the first product id is read; each purchase here is started for a single product
        // through launchBillingFlow(skuItem.getId()).
        String productId = purchase.getProducts().get(0);
        if (productId.equals(SKU_REMOVE_ADS)) {
            PurchaseUtils.setRemoveAds(getActivity(), true);
            requireActivity().runOnUiThread(this::hideAdsView);
        } else if (productId.equals(ADVANCED_VERSION)) {
            requireActivity().runOnUiThread(this::hideAdsView);
            PurchaseUtils.setRemoveAds(getActivity(), true);
            PurchaseUtils.setAdvancedVersionPurchased(requireActivity(), true);
        }
        // Runs for any product id, including one that matches neither constant, before the list is
        // rebuilt.
        SkuUtils.setSkuPurchased(productId);
        updateProductListView();
    }


    private void onRestorePurchase() {
        // The outcome arrives through onRestorePurchaseSuccess or onRestorePurchaseFailed.
        myGoogleBilling.restorePurchase();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on resume so that the menu-clearing callback keeps running when the user
        // returns to this fragment.
        setHasOptionsMenu(true);
    }

    //menu
    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the billing object tear down once the fragment is gone. myGoogleBilling is assigned
        // in onCreateView, which runs before this.
        myGoogleBilling.destroy();
        // The title set in onCreateView gives way to the app's name again.
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.app_name);
        }
    }


    /**
     * Finds the ad view anywhere in the window; the null check covers layouts that have no ad
     * view.
     */
    private void hideAdsView() {
        View view = requireActivity().getWindow().getDecorView().findViewById(R.id.adView);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }


}
