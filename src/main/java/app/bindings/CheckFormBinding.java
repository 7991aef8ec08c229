/*
 * Binds the check_form layout, whose root is a RelativeLayout, and exposes eighteen views from it:
 * seventeen found by ID plus the root itself under a second name. inflate builds the view tree and
 * always finishes in bind, which walks the IDs in a fixed order, stops at the first lookup that
 * returns null and throws a NullPointerException naming that ID. Many field names differ from the
 * IDs that fill them, so the ID used in bind, not the field name, tells which view a field holds.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.CheckBox;
import com.chat.login.R;
import com.google.android.material.button.MaterialButton;

public final class CheckFormBinding implements ViewBinding {
    /**
     * The root passed to bind, cast to RelativeLayout; getRoot returns it and container holds the
     * same reference.
     */
    private final RelativeLayout rootView;

    /**
     * The CheckBox type from com.chat.base.ui.components, imported by simple name; the framework
     * CheckBox in the next field is written fully qualified because both share the name.
     */
    public final CheckBox agreeCheckBox;

    /**
     * Filled from the check_box ID.
     */
    public final android.widget.CheckBox rememberCheckBox;

    public final LinearLayout panel;

    /**
     * Filled from subtitle_text.
     */
    public final TextView label;

    public final MaterialButton submitButton;

    public final AppCompatEditText phoneInput;

    public final LinearLayout footer;

    public final View divider;

    /**
     * Filled from description_text.
     */
    public final TextView subtitle;

    /**
     * Not looked up by ID: it is the root view itself.
     */
    public final RelativeLayout container;

    /**
     * Filled from label_text.
     */
    public final TextView hint;

    /**
     * Filled from name_input.
     */
    public final AppCompatEditText codeInput;

    /**
     * Filled from hint_text.
     */
    public final TextView hintLabel;

    /**
     * Filled from second_input.
     */
    public final AppCompatEditText emailInput;

    public final TextView errorText;

    public final MaterialButton confirmButton;

    /**
     * Filled from link_text.
     */
    public final TextView helperText;

    public final AppCompatEditText extraInput;

    private CheckFormBinding(RelativeLayout rootView, CheckBox agreeCheckBox,
            android.widget.CheckBox rememberCheckBox, LinearLayout panel, TextView label,
            MaterialButton submitButton, AppCompatEditText phoneInput, LinearLayout footer,
            View divider, TextView subtitle, RelativeLayout container, TextView hint,
            AppCompatEditText codeInput, TextView hintLabel, AppCompatEditText emailInput,
            TextView errorText, MaterialButton confirmButton, TextView helperText,
            AppCompatEditText extraInput) {
        this.rootView = rootView;
        this.agreeCheckBox = agreeCheckBox;
        this.rememberCheckBox = rememberCheckBox;
        this.panel = panel;
        this.label = label;
        this.submitButton = submitButton;
        this.phoneInput = phoneInput;
        this.footer = footer;
        this.divider = divider;
        this.subtitle = subtitle;
        this.container = container;
        this.hint = hint;
        this.codeInput = codeInput;
        this.hintLabel = hintLabel;
        this.emailInput = emailInput;
        this.errorText = errorText;
        this.confirmButton = confirmButton;
        this.helperText = helperText;
        this.extraInput = extraInput;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static CheckFormBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CheckFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the inflated root is returned and passed to bind; the parent
        // only supplies layout params unless attachToParent asks for addView, in which case parent
        // must be non-null.
        View root = inflater.inflate(R.layout.check_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CheckFormBinding bind(View rootView) {
        int id;
        // Every step assigns id before searching, so when a lookup returns null the break leaves
        // that ID behind; for example, if error_text is missing, the thirteen lookups before it
        // succeed and the thrown message names error_text.
        missingId: {
            id = R.id.agree_check_box;
            CheckBox agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (agreeCheckBox == null) {
                break missingId;
            }

            id = R.id.check_box;
            // The result of findChildViewById is generic and cast at this assignment, so check_box
            // must be a framework CheckBox or a ClassCastException is thrown here.
            android.widget.CheckBox rememberCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (rememberCheckBox == null) {
                break missingId;
            }

            id = R.id.panel;
            LinearLayout panel = ViewBindings.findChildViewById(rootView, id);
            if (panel == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = R.id.submit_button;
            MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.phone_input;
            AppCompatEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
            if (phoneInput == null) {
                break missingId;
            }

            id = R.id.footer_layout;
            LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.description_text;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            // The root is cast here, before the remaining lookups, so a root that is not a
            // RelativeLayout throws ClassCastException even if later IDs are also missing; the
            // constructor receives this same reference twice, as rootView and container.
            RelativeLayout container = (RelativeLayout) rootView;

            id = R.id.label_text;
            TextView hint = ViewBindings.findChildViewById(rootView, id);
            if (hint == null) {
                break missingId;
            }

            id = R.id.name_input;
            AppCompatEditText codeInput = ViewBindings.findChildViewById(rootView, id);
            if (codeInput == null) {
                break missingId;
            }

            id = R.id.hint_text;
            TextView hintLabel = ViewBindings.findChildViewById(rootView, id);
            if (hintLabel == null) {
                break missingId;
            }

            id = R.id.second_input;
            AppCompatEditText emailInput = ViewBindings.findChildViewById(rootView, id);
            if (emailInput == null) {
                break missingId;
            }

            id = R.id.error_text;
            TextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            id = R.id.confirm_button;
            MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.link_text;
            TextView helperText = ViewBindings.findChildViewById(rootView, id);
            if (helperText == null) {
                break missingId;
            }

            id = R.id.extra_input;
            AppCompatEditText extraInput = ViewBindings.findChildViewById(rootView, id);
            if (extraInput == null) {
                break missingId;
            }

            // Only reached when all seventeen lookups succeeded.
            return new CheckFormBinding((RelativeLayout) rootView, agreeCheckBox, rememberCheckBox,
                    panel, label, submitButton, phoneInput, footer, divider, subtitle, container, hint,
                    codeInput, hintLabel, emailInput, errorText, confirmButton, helperText,
                    extraInput);
        }
        // getResourceName returns the package:type/entry form, so a missing error_text is reported
        // with id/error_text in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
