/*
 * Thin chaining wrapper over AppCompat's AlertDialog.Builder. Each setter passes its argument
 * straight to the single builder made in the constructor and returns this, so calls chain until
 * show() ends them. setTitleRes, setMessageRes and showDialog are aliases that delegate to
 * setTitle, setMessage(int) and show.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's confirm dialog: a title, a message and two buttons.
 */
public class AlertDialogBuilder {
    private final AlertDialog.Builder builder;

    public AlertDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public AlertDialogBuilder setTitle(int titleRes) {
        builder.setTitle(titleRes);
        return this;
    }

    public AlertDialogBuilder setTitleRes(int titleRes) {
        return setTitle(titleRes);
    }

    public AlertDialogBuilder setMessage(int messageRes) {
        builder.setMessage(messageRes);
        return this;
    }

    public AlertDialogBuilder setMessageRes(int messageRes) {
        return setMessage(messageRes);
    }

    /**
     * Takes text directly rather than a resource id. Whichever setMessage call runs last decides
     * the message.
     */
    public AlertDialogBuilder setMessage(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textRes, listener);
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textRes, listener);
        return this;
    }

    /**
     * Builds and shows in one step through the builder's show(). A second call builds another
     * dialog from the same settings.
     */
    public AlertDialog show() {
        return builder.show();
    }

    public AlertDialog showDialog() {
        return show();
    }
}
