/*
 * Shows a screen that asks the user for an e-mail address or a phone number and stores an accepted
 * entry as a user attribute through PushHandler. Boolean intent extras pick the mode, and an
 * optional qgPayload bundle supplies the title, message, hint and phone length. Two send buttons
 * stand for invalid input (white) and valid input (black). Text watchers swap which one is
 * visible, and only the black one stores the value and closes the screen.
 */
package com.minevel.aiqua.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Pattern;

public class QuickReplyActivity extends Activity {
    private String shareType;
    private String hint;
    /**
     * Required phone length, 10 unless the payload gives qgNumDigits. It drives both the input
     * length filter and the validity check.
     */
    private int numDigits = 10;

    /**
     * Layout and view ids are looked up by name in the app's package at runtime; getIdentifier
     * returns 0 when no resource has that name.
     */
    private int getResourceId(String resourceName, String resourceType) {
        return getResources().getIdentifier(resourceName, resourceType, getPackageName());
    }

    private boolean isValidEmail(final String email) {
        if (email == null || "".equals(email)) {
            return false;
        }
        String pattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern regex = Pattern.compile(pattern);
        return regex.matcher(email).matches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Removes the notification posted under NotificationJobIntentService.NOTIFICATION_ID as
        // soon as this screen opens.
        NotificationJobIntentService.cancelNotification(this, NotificationJobIntentService.NOTIFICATION_ID);

        setContentView(getResourceId("activity_quick_reply", "layout"));

        final ImageButton sendWhiteButton = findViewById(getResourceId("send_btn_white", "id"));
        final ImageButton sendBlackButton = findViewById(getResourceId("send_btn_black", "id"));
        // The black button starts hidden, so the screen opens in the invalid state until the input
        // passes its check.
        sendBlackButton.setVisibility(View.INVISIBLE);
        final EditText editText = findViewById(getResourceId("edit_text", "id"));

        final Intent intent = getIntent();
        // shareEmail is checked first, so it wins when both extras are true.
        if (intent.getBooleanExtra("shareEmail", false)) {
            shareType = "shareEmail";
            hint = "Enter your e-mail address";
        } else if (intent.getBooleanExtra("sharePhoneNumber", false)) {
            shareType = "sharePhoneNumber";
            hint = "Enter your 10 digit phone number";
        } else {
            // In unknown mode the hint stays null unless the payload sets one, and no listeners
            // are attached below.
            shareType = "unknown";
        }
        final Bundle bundle = intent.getBundleExtra("qgPayload");
        if (bundle != null) {
            TextView textViewTitle = findViewById(getResourceId("title", "id"));
            textViewTitle.setText(bundle.getString("title"));

            TextView textViewMessage = findViewById(getResourceId("message", "id"));
            textViewMessage.setText(bundle.getString("message"));

            // qgHint replaces the mode's default hint only when the payload has a value for it.
            hint = bundle.getString("qgHint", hint);
            // Read before the phone branch sets its length filter, so the filter and the checks
            // use the payload's value.
            numDigits = bundle.getInt("qgNumDigits", 10);
        }

        editText.setHint(hint);

        if ("shareEmail".equals(shareType)) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(final Editable editable) {
                    // The whole current text is re-validated after every edit, not only the
                    // changed part.
                    final String email = editText.getText().toString();
                    if (isValidEmail(email)) {
                        sendWhiteButton.setVisibility(View.INVISIBLE);
                        sendBlackButton.setVisibility(View.VISIBLE);
                    } else {
                        sendWhiteButton.setVisibility(View.VISIBLE);
                        sendBlackButton.setVisibility(View.INVISIBLE);
                    }
                }
            });

            final PushHandler pushHandler = PushHandler.getInstance((Context) this);
            sendBlackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    final String email = editText.getText().toString();
                    // The raw text is stored unchanged; this button is visible only after
                    // isValidEmail accepted that text.
                    pushHandler.setUserAttribute("qgEmail", email);
                    finish();
                }
            });

            sendWhiteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    Toast.makeText(QuickReplyActivity.this, "E-Mail format is incorrect.", Toast.LENGTH_LONG).show();
                }
            });
        } else if ("sharePhoneNumber".equals(shareType)) {
            // The length filter blocks typing past numDigits characters. For example, with 10, an
            // 11th character is rejected, and the button turns valid exactly at the 10th.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(numDigits)});

            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, final boolean hasFocus) {
                    if (hasFocus) {
                        // The keyboard is forced visible when the field gains focus, and again 100
                        // ms later on the main looper.
                        getWindow().setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        new Handler(QuickReplyActivity.this.getMainLooper()).postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        getWindow().setSoftInputMode(
                                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                                    }
                                },
                                100);
                    }
                }
            });
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(final Editable editable) {
                    // Only the length is compared, so the valid state is shown exactly when the
                    // text has numDigits characters.
                    if (editable.length() == numDigits) {
                        sendWhiteButton.setVisibility(View.INVISIBLE);
                        sendBlackButton.setVisibility(View.VISIBLE);
                    } else {
                        sendWhiteButton.setVisibility(View.VISIBLE);
                        sendBlackButton.setVisibility(View.INVISIBLE);
                    }
                }
            });
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(final TextView textView, int actionId, final KeyEvent keyEvent) {
                    // The keyboard's send action clicks the same buttons, so it behaves like a
                    // tap: it stores the number or shows the error toast. Returning true consumes
                    // the action.
                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                        if (editText.getText().length() == numDigits) {
                            sendBlackButton.performClick();
                        } else {
                            sendWhiteButton.performClick();
                        }
                        return true;
                    }
                    return false;
                }
            });

            final PushHandler pushHandler = PushHandler.getInstance((Context) this);
            sendBlackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    final String phNumber = editText.getText().toString();
                    // The text is parsed into a Long, so the attribute is stored as a number. For
                    // example, "9876543210" becomes 9876543210L.
                    pushHandler.setUserAttribute("qgPhoneNumber", Long.valueOf(Long.parseLong(phNumber)));
                    finish();
                }
            });

            sendWhiteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The toast text uses the current numDigits, so it follows a payload override.
                    Toast.makeText(QuickReplyActivity.this, "Number must be " + numDigits + " digits long", Toast.LENGTH_LONG).show();
                }
            });
        }
            // The window background is made transparent in every mode, including unknown.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
