package com.norrofen.caoshuzidian.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.ShadowPaidBillingClient;
import com.norrofen.caoshuzidian.R;
import com.norrofen.shared.utils.PurchaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyFragmentTest {

    private AppCompatActivity activity;
    private ListView listView;

    private void openBuy() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new BuyFragment()).commit();
        shadowOf(Looper.getMainLooper()).idle();
        listView = activity.findViewById(R.id.item_listView);
    }

    private String stateOf(int position) {
        View row = listView.getAdapter().getView(position, null, listView);
        return ((TextView) row.findViewById(R.id.item_state)).getText().toString();
    }

    private void tap(int position) {
        listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void purchaseEndsUnpaidAndRestoreFindsNone() {
        openBuy();
        assertEquals(2, listView.getAdapter().getCount());
        assertEquals(activity.getString(R.string.unpurchased), stateOf(0));
        assertEquals(activity.getString(R.string.unpurchased), stateOf(1));

        tap(1);
        assertEquals(activity.getString(R.string.unpurchased), stateOf(1));
        assertFalse(PurchaseUtils.getRemoveAds(activity));
        assertFalse(PurchaseUtils.getAdvancedVersionPurchased(activity));

        activity.findViewById(R.id.restore_purchase).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Restore purchase failed!"));
        assertFalse(PurchaseUtils.getAdvancedVersionPurchased(activity));
    }

    @Test
    @Config(shadows = ShadowPaidBillingClient.class, instrumentedPackages = "com.android.billingclient.api")
    public void paidPurchaseIsAcknowledgedAndUnlocks() {
        openBuy();
        tap(1);
        assertEquals(activity.getString(R.string.purchased), stateOf(1));
        assertTrue(PurchaseUtils.getRemoveAds(activity));
        assertTrue(PurchaseUtils.getAdvancedVersionPurchased(activity));
    }
}
