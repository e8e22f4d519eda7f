/*
 * Opens the quick-reply form in email mode and submits it twice. First the field is empty and is
 * sent with the white button, which is refused with a format toast. Then an address is entered and
 * sent with the black button, which closes the form. The address is then checked in the stored
 * user attributes and in the single users request the server keeps. The SDK is pointed at the
 * server before the form is built, so the upload reaches it.
 */
package com.capillarytech.caringpharma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.minevel.aiqua.sdk.QuickReplyActivity;
import server.SdkServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuickReplyTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer("");
    }

    /**
     * Resolves a view id by name in the app's own package; getIdentifier gives 0 when no such id
     * exists.
     */
    private static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    @Test
    public void anEmptyFieldIsRefusedAndAValidEmailSaved() throws Exception {
        AppHost.start();
        AiDealTest.pointAtServer();
        Bundle payload = new Bundle();
        payload.putString("title", "Stay in touch");
        Intent intent = new Intent().putExtra("shareEmail", true).putExtra("qgPayload", payload);
        QuickReplyActivity form = Robolectric.buildActivity(QuickReplyActivity.class, intent).setup().get();

        // An empty field fails the email check, so the refusal is the format message.
        form.findViewById(id(form, "send_btn_white")).performClick();
        assertEquals("E-Mail format is incorrect.", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(id(form, "edit_text"))).setText("someone@example.com");
        // Either send button submits the form.
        form.findViewById(id(form, "send_btn_black")).performClick();
        assertTrue(form.isFinishing());
        assertTrue(form.getSharedPreferences("qgPrefs", Context.MODE_PRIVATE)
                .getString("qgUserAttributes", "").contains("someone@example.com"));
        // Exactly one users upload is expected, and its qgEmail holds the address entered.
        DeviceRegistrationTest.await(() -> SdkServer.get().kept("v1/users").length() == 1);
        assertEquals("someone@example.com", SdkServer.get().kept("v1/users").getJSONObject(0).getString("qgEmail"));
    }
}
