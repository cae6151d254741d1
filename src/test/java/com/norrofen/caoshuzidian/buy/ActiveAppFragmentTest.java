/*
 * Opens the activation screen from the options menu. An empty code only shows a toast and sends
 * nothing. A filled code is posted to /api/register with the code as a field and a 32-character
 * sign header. The server refuses the code, so the advanced version stays locked, and going back
 * restores the app title.
 */
package com.norrofen.caoshuzidian.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.norrofen.caoshuzidian.R;
import com.norrofen.caoshuzidian.Wait;
import com.norrofen.caoshuzidian.main.MainActivity;
import com.norrofen.caoshuzidian.mine.Screens;
import com.norrofen.shared.utils.PurchaseUtils;
import com.norrofen.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActiveAppFragmentTest {

    @Test
    public void licenceServerRefusesTheCode() throws Exception {
        StubServer.start();
        // Requests recorded before this test. The new request is read at this index, so earlier
        // tests do not affect the check.
        int sent = StubServer.received("/api/register").size();
        MainActivity activity = Screens.start();
        activity.onOptionsItemSelected(new RoboMenuItem(3)); // the options menu's activation row
        View view = Screens.top(activity).requireView();

        // With the field empty, a toast asks for a code and the request count stays the same.
        view.findViewById(R.id.active_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.please_input_register_code), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, StubServer.received("/api/register").size());

        ((EditText) view.findViewById(R.id.register_code)).setText("CODE-1");
        view.findViewById(R.id.active_button).performClick();
        // The answer arrives from a background thread, so Wait keeps polling until the refusal
        // toast appears.
        Wait.until(() -> "注册码无效".equals(ShadowToast.getTextOfLatestToast()));
        StubServer.Received request = StubServer.received("/api/register").get(sent);
        assertEquals("CODE-1", request.fields.get("registerCode"));
        assertEquals(32, request.headers.get("sign").length());
        assertFalse(PurchaseUtils.getAdvancedVersionPurchased(activity));

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle().toString());
    }
}
