package com.chat.base.utils;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's dialogs. The click listener hears 1 for the sure button and 0 for cancel.
 */
public class DialogUtils {
    private static final DialogUtils instance = new DialogUtils();

    public static DialogUtils getInstance() {
        return instance;
    }

    public interface IClickListener {
        void onClick(int index);
    }

    public void showDialog(Context context, String title, CharSequence content, boolean cancelable,
                           String cancel, String sure, int cancelColor, int sureColor, IClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable)
                .setMessage(content)
                .setPositiveButton(TextUtils.isEmpty(sure) ? context.getString(android.R.string.ok) : sure,
                        (d, w) -> listener.onClick(1));
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        if (!TextUtils.isEmpty(cancel)) builder.setNegativeButton(cancel, (d, w) -> listener.onClick(0));
        AlertDialog dialog = builder.show();
        TextView message = dialog.findViewById(android.R.id.message);
        // Clickable spans in the content only answer taps with a link movement method.
        if (message != null) message.setMovementMethod(LinkMovementMethod.getInstance());
        if (cancelColor != 0 && dialog.getButton(AlertDialog.BUTTON_NEGATIVE) != null)
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(cancelColor);
        if (sureColor != 0) dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(sureColor);
    }
}
