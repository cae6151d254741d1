/*
 * Opens the buy screen from the mine menu and checks its two product rows. With the default
 * billing client, a purchase tap leaves everything unpurchased and restore reports failure. With
 * ShadowPaidBillingClient, the same tap yields a paid purchase that is acknowledged and turns on
 * both the ad removal and the advanced version. Row states are read from views the adapter builds
 * anew, so they reflect current data.
 */
package com.norrofen.caoshuzidian.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.ShadowPaidBillingClient;
import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.main.MainActivity;
import com.norrofen.caoshuzidian.mine.Screens;
import com.norrofen.shared.utils.PurchaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyFragmentTest {

    private MainActivity activity;
    private View view;
    private ListView listView;

    /** Home, the mine menu, then its buy row. */
    private void openBuy() {
        // Each test starts its own app through Screens, so the fields always belong to the current
        // test.
        activity = Screens.start();
        view = Screens.openFromMine(activity, R.string.buy).requireView();
        listView = view.findViewById(R.id.item_listView);
    }

    private String stateOf(int position) {
        // Passing no recycled view makes the adapter build a new row from current data on every
        // call.
        View row = listView.getAdapter().getView(position, null, listView);
        return ((TextView) row.findViewById(R.id.item_state)).getText().toString();
    }

    private void tap(int position) {
        // The click carries a freshly built row view. The idle then runs the billing answers
        // posted to the main looper.
        listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void purchaseEndsUnpaidAndRestoreFindsNone() {
        openBuy();
        assertEquals(2, listView.getAdapter().getCount());
        assertEquals(activity.getString(R.string.unpurchased), stateOf(0));
        assertEquals(activity.getString(R.string.unpurchased), stateOf(1));

        // Row 1 is the product whose paid purchase sets both flags in the other test. Here it
        // stays unpurchased.
        tap(1);
        assertEquals(activity.getString(R.string.unpurchased), stateOf(1));
        assertFalse(PurchaseUtils.getRemoveAds(activity));
        assertFalse(PurchaseUtils.getAdvancedVersionPurchased(activity));

        view.findViewById(R.id.restore_purchase).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the toast's prefix is checked, so any text that follows it does not matter.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Restore purchase failed!"));
        assertFalse(PurchaseUtils.getAdvancedVersionPurchased(activity));

        // leaving the screen gives the title back to the app's name
        assertEquals(activity.getString(R.string.buy), activity.getSupportActionBar().getTitle().toString());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    @Config(shadows = ShadowPaidBillingClient.class, instrumentedPackages = "com.android.billingclient.api")
    public void paidPurchaseIsAcknowledgedAndUnlocks() {
        openBuy();
        // tap's idle delivers the posted purchase, and the acknowledge answers at once, so the row
        // reads purchased with no further wait.
        tap(1);
        assertEquals(activity.getString(R.string.purchased), stateOf(1));
        assertTrue(PurchaseUtils.getRemoveAds(activity));
        assertTrue(PurchaseUtils.getAdvancedVersionPurchased(activity));
    }
}
