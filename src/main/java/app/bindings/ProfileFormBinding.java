/*
 * Binds the profile_form layout: a RelativeLayout root plus seventeen views found by ID, with the
 * root also exposed as formLayout. inflate always goes through bind, which checks each ID in a
 * fixed order and throws a NullPointerException naming the first one absent, so a built binding
 * has no null fields. Several field names differ from their IDs, for example emailInput holds
 * name_input and errorText holds notice_text, and two CheckBox types appear: the framework one as
 * agreeCheckBox and the com.chat.base.ui.components one as policyCheckBox.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.login.R;
import com.google.android.material.button.MaterialButton;

public final class ProfileFormBinding implements ViewBinding {
    /**
     * The root passed to bind, cast to RelativeLayout; getRoot returns it and formLayout holds the
     * same reference.
     */
    private final RelativeLayout rootView;

    public final TextView titleText;

    /**
     * Filled from the check_box ID.
     */
    public final CheckBox agreeCheckBox;

    public final com.chat.base.ui.components.CheckBox policyCheckBox;

    public final LinearLayout panel;

    public final TextView subtitle;

    public final TextView caption;

    public final MaterialButton nextButton;

    public final TextView footnote;

    /**
     * Not looked up by ID: it is the root view itself.
     */
    public final RelativeLayout formLayout;

    /**
     * Filled from label_text.
     */
    public final TextView label;

    public final AppCompatEditText emailInput;

    public final FrameLayout frame;

    /**
     * Filled from hint_text.
     */
    public final TextView hint;

    /**
     * Filled from second_input.
     */
    public final AppCompatEditText codeInput;

    public final TextView errorText;

    public final TextView countdownText;

    /**
     * Filled from bottom_layout.
     */
    public final LinearLayout footer;

    public final TextView linkText;

    private ProfileFormBinding(RelativeLayout rootView, TextView titleText, CheckBox agreeCheckBox,
            com.chat.base.ui.components.CheckBox policyCheckBox, LinearLayout panel,
            TextView subtitle, TextView caption, MaterialButton nextButton, TextView footnote,
            RelativeLayout formLayout, TextView label, AppCompatEditText emailInput,
            FrameLayout frame, TextView hint, AppCompatEditText codeInput, TextView errorText,
            TextView countdownText, LinearLayout footer, TextView linkText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.agreeCheckBox = agreeCheckBox;
        this.policyCheckBox = policyCheckBox;
        this.panel = panel;
        this.subtitle = subtitle;
        this.caption = caption;
        this.nextButton = nextButton;
        this.footnote = footnote;
        this.formLayout = formLayout;
        this.label = label;
        this.emailInput = emailInput;
        this.frame = frame;
        this.hint = hint;
        this.codeInput = codeInput;
        this.errorText = errorText;
        this.countdownText = countdownText;
        this.footer = footer;
        this.linkText = linkText;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ProfileFormBinding inflate(LayoutInflater inflater) {
        // A null parent means no parent layout params are applied to the root and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    public static ProfileFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachToRoot false so the layout root itself comes back for bind; addView
        // runs only when attachToParent is true and then needs a non-null parent.
        View root = inflater.inflate(R.layout.profile_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ProfileFormBinding bind(View rootView) {
        int id;
        // Each step sets id before searching, so a break carries the missing ID to the throw; for
        // example, if frame_layout is absent, the ten lookups before it succeed, the eleventh
        // breaks out and the message names frame_layout.
        missingId: {
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.check_box;
            CheckBox agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (agreeCheckBox == null) {
                break missingId;
            }

            id = R.id.policy_check_box;
            // Written fully qualified because the framework CheckBox is imported under the same
            // simple name; the generic lookup result is cast here, so a different view type under
            // this ID throws ClassCastException.
            com.chat.base.ui.components.CheckBox policyCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (policyCheckBox == null) {
                break missingId;
            }

            id = R.id.panel;
            LinearLayout panel = ViewBindings.findChildViewById(rootView, id);
            if (panel == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.caption_text;
            TextView caption = ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            id = R.id.next_button;
            MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.footnote_text;
            TextView footnote = ViewBindings.findChildViewById(rootView, id);
            if (footnote == null) {
                break missingId;
            }

            // The root is cast before the later lookups run, so a root that is not a
            // RelativeLayout throws ClassCastException here even if later IDs are also missing.
            RelativeLayout formLayout = (RelativeLayout) rootView;

            id = R.id.label_text;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = R.id.name_input;
            AppCompatEditText emailInput = ViewBindings.findChildViewById(rootView, id);
            if (emailInput == null) {
                break missingId;
            }

            id = R.id.frame_layout;
            FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
            if (frame == null) {
                break missingId;
            }

            id = R.id.hint_text;
            TextView hint = ViewBindings.findChildViewById(rootView, id);
            if (hint == null) {
                break missingId;
            }

            id = R.id.second_input;
            AppCompatEditText codeInput = ViewBindings.findChildViewById(rootView, id);
            if (codeInput == null) {
                break missingId;
            }

            id = R.id.notice_text;
            TextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            id = R.id.countdown_text;
            TextView countdownText = ViewBindings.findChildViewById(rootView, id);
            if (countdownText == null) {
                break missingId;
            }

            id = R.id.bottom_layout;
            LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = R.id.link_text;
            TextView linkText = ViewBindings.findChildViewById(rootView, id);
            if (linkText == null) {
                break missingId;
            }

            // Only reached when all seventeen lookups found views; rootView and formLayout are the
            // same object.
            return new ProfileFormBinding((RelativeLayout) rootView, titleText, agreeCheckBox,
                    policyCheckBox, panel, subtitle, caption, nextButton, footnote, formLayout, label,
                    emailInput, frame, hint, codeInput, errorText, countdownText, footer,
                    linkText);
        }
        // getResourceName gives the package:type/entry form of the failing ID for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
