package com.norrofen.caoshuzidian.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.norrofen.caoshuzidian.R;
import com.norrofen.shared.utils.PurchaseUtils;
import com.norrofen.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActiveAppFragmentTest {

    @Test
    public void licenceServerRefusesTheCode() throws Exception {
        StubServer.start();
        int sent = StubServer.received("/api/register").size();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new ActiveAppFragment()).commit();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.active_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.please_input_register_code), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, StubServer.received("/api/register").size());

        ((EditText) activity.findViewById(R.id.register_code)).setText("CODE-1");
        activity.findViewById(R.id.active_button).performClick();
        for (int i = 0; i < 200 && !"注册码无效".equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("注册码无效", ShadowToast.getTextOfLatestToast());
        StubServer.Received request = StubServer.received("/api/register").get(sent);
        assertEquals("CODE-1", request.fields.get("registerCode"));
        assertEquals(32, request.headers.get("sign").length());
        assertFalse(PurchaseUtils.getAdvancedVersionPurchased(activity));
    }
}
