/*
 * Binds the image_form layout to eleven typed fields plus its RelativeLayout root, using framework
 * widgets such as Button and EditText apart from an AppCompat image view. The inflate overloads
 * create the tree and pass it to bind, which searches the IDs one by one, returns a binding only
 * when all eleven are found and otherwise throws a NullPointerException naming the first absent
 * ID.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.login.R;

public final class ImageFormBinding implements ViewBinding {
    /**
     * The root passed to bind, cast to RelativeLayout and returned by getRoot.
     */
    private final RelativeLayout rootView;

    public final AppCompatImageView avatarImage;

    /**
     * Filled from the check_box ID.
     */
    public final CheckBox rememberBox;

    public final LinearLayout panel;

    /**
     * Filled from subtitle_text.
     */
    public final TextView title;

    public final Button cancelButton;

    public final EditText nameInput;

    /**
     * Filled from second_input.
     */
    public final EditText phoneInput;

    /**
     * Filled from error_text.
     */
    public final TextView infoText;

    public final TextView statusText;

    /**
     * Filled from ok_button.
     */
    public final Button okButton;

    /**
     * Filled from extra_input.
     */
    public final EditText noteInput;

    private ImageFormBinding(RelativeLayout rootView, AppCompatImageView avatarImage,
            CheckBox rememberBox, LinearLayout panel, TextView title, Button cancelButton,
            EditText nameInput, EditText phoneInput, TextView infoText, TextView statusText,
            Button okButton, EditText noteInput) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.rememberBox = rememberBox;
        this.panel = panel;
        this.title = title;
        this.cancelButton = cancelButton;
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.infoText = infoText;
        this.statusText = statusText;
        this.okButton = okButton;
        this.noteInput = noteInput;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ImageFormBinding inflate(LayoutInflater inflater) {
        // A null parent leaves the root without parent layout params and unattached.
        return inflate(inflater, null, false);
    }

    public static ImageFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The root is inflated unattached and added by hand only when attachToParent is true, so
        // the view handed to bind is always the layout root; a true flag with a null parent makes
        // addView throw.
        View root = inflater.inflate(R.layout.image_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImageFormBinding bind(View rootView) {
        int id;
        // Each lookup writes its ID to id first, so a break carries the missing ID to the throw;
        // if status_text is absent, the first eight lookups pass, the ninth breaks out and the
        // message names status_text.
        missingId: {
            id = R.id.avatar_image;
            AppCompatImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = R.id.check_box;
            // findChildViewById is generic and its result is cast at this assignment, so a view
            // under check_box that is not a framework CheckBox throws ClassCastException here.
            CheckBox rememberBox = ViewBindings.findChildViewById(rootView, id);
            if (rememberBox == null) {
                break missingId;
            }

            id = R.id.panel;
            LinearLayout panel = ViewBindings.findChildViewById(rootView, id);
            if (panel == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.cancel_button;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.name_input;
            EditText nameInput = ViewBindings.findChildViewById(rootView, id);
            if (nameInput == null) {
                break missingId;
            }

            id = R.id.second_input;
            EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
            if (phoneInput == null) {
                break missingId;
            }

            id = R.id.error_text;
            TextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = R.id.status_text;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.ok_button;
            Button okButton = ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            id = R.id.extra_input;
            EditText noteInput = ViewBindings.findChildViewById(rootView, id);
            if (noteInput == null) {
                break missingId;
            }

            // Reached only when every lookup found a view; the cast throws ClassCastException if
            // the root is not a RelativeLayout.
            return new ImageFormBinding((RelativeLayout) rootView, avatarImage, rememberBox, panel,
                    title, cancelButton, nameInput, phoneInput, infoText, statusText, okButton,
                    noteInput);
        }
        // Turns the failing int ID into its package:type/entry resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
