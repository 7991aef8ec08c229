/*
 * The single shared instance keeps no state; each call looks up the input method service from the
 * given activity and does nothing when that service is missing.
 */
package com.chat.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows the soft keyboard for an input field, or hides it for whatever has focus in an activity.
 */
public class SoftKeyboardUtils {
    private static final SoftKeyboardUtils instance = new SoftKeyboardUtils();

    public static SoftKeyboardUtils getInstance() {
        return instance;
    }

    public void showSoftKeyboard(Activity activity, EditText editText) {
        // showSoftInput acts on the focused view, so the field takes focus before the request.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideSoftKeyboard(Activity activity) {
        // With nothing focused there is no window token to hide against, so the call is skipped.
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && focus != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
