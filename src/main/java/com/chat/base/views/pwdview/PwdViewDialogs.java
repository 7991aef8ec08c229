package com.chat.base.views.pwdview;

import android.app.Activity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks for the six-digit pay password (safe code) in a dialog; "forgot" leads the caller to reset it.
 */
public class PwdViewDialogs {
    private static final PwdViewDialogs instance = new PwdViewDialogs();

    public static PwdViewDialogs instance() {
        return instance;
    }

    public interface PwdDialogListener {
        void onResult(String pwd);

        void forgetPwd();
    }

    /** title on top; content (may be null) as the message; hint (may be null) in the input. */
    public void show(Activity activity, String title, String content, String hint, PwdDialogListener listener) {
        EditText input = new EditText(activity);
        // Numeric keyboard with masked digits.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // Input is capped at six digits, but fewer can be confirmed, so onResult may get zero to
        // six digits.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        if (!TextUtils.isEmpty(hint)) input.setHint(hint);
        // OK and forgot each call the listener and dismiss the dialog. Cancel just closes it
        // without calling the listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setView(input)
                .setPositiveButton(android.R.string.ok, (d, w) -> listener.onResult(input.getText().toString()))
                .setNeutralButton(com.chat.base.R.string.forget_pwd, (d, w) -> listener.forgetPwd())
                .setNegativeButton(android.R.string.cancel, null);
        // The message is set only when given, so an empty content shows no blank message area.
        if (!TextUtils.isEmpty(content)) builder.setMessage(content);
        builder.show();
    }
}
