/*
 * Hides the soft keyboard tied to an input field's window and drops that field's focus, through
 * one shared instance.
 */
package com.chat.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard for an input field.
 */
public class KeyboardHelper {
    private static final KeyboardHelper instance = new KeyboardHelper();

    public static KeyboardHelper instance() {
        return instance;
    }

    public void hideKeyboard(Activity activity, EditText editText) {
        // A null activity or field does nothing. Focus is still cleared when no input manager is
        // found.
        if (activity == null || editText == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so the field must be attached to a window for the hide to
        // act.
        if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.clearFocus();
    }
}
