/*
 * Opens the quick-reply form in phone mode, with 4 digits required, and submits it through the
 * keyboard's send action. A 3-digit entry is refused with a toast and the form stays open. A
 * 6-digit entry is accepted, the form finishes, and the number is stored in the user attributes
 * kept in shared preferences.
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuickReplyPhoneTest {

    @Test
    public void aNumberIsSavedOnlyWithTheDigitsAsked() {
        Bundle payload = new Bundle();
        payload.putInt("qgNumDigits", 4);
        Intent intent = new Intent().putExtra("sharePhoneNumber", true).putExtra("qgPayload", payload);
        QuickReplyActivity form = Robolectric.buildActivity(QuickReplyActivity.class, intent).setup().get();
        // The field's id is looked up at run time by its resource name.
        EditText field = form.findViewById(form.getResources().getIdentifier("edit_text", "id", form.getPackageName()));

        field.setText("123");
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        assertEquals("Number must be 4 digits long", ShadowToast.getTextOfLatestToast());
        // A refused entry leaves the form open for another try.
        assertFalse(form.isFinishing());

        // Longer input is cut to the digits asked, and the leading zero dropped from the number kept.
        field.setText("012345");
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        assertTrue(form.isFinishing());
        // Worked case: 012345 cut to 4 digits is 0123, which kept as a number is 123.
        assertTrue(form.getSharedPreferences("qgPrefs", Context.MODE_PRIVATE)
                .getString("qgUserAttributes", "").contains("\"qgPhoneNumber\":123"));
    }
}
