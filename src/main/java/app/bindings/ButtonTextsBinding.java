/*
 * Gives typed access to the button_texts layout: one button and two text views under a
 * LinearLayout root. inflate builds the views and hands the root to bind, which searches for each
 * ID in turn and throws on the first one absent, so no field of a constructed instance is null.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.login.R;
import com.google.android.material.button.MaterialButton;

public final class ButtonTextsBinding implements ViewBinding {

    /**
     * The same object that was passed to bind, and the one getRoot returns.
     */
    private final LinearLayout rootView;

    public final MaterialButton actionButton;

    public final TextView firstText;

    public final TextView secondText;

    private ButtonTextsBinding(LinearLayout rootView, MaterialButton actionButton,
            TextView firstText, TextView secondText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ButtonTextsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ButtonTextsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only for layout params; the root is attached by addView when
        // attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.button_texts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ButtonTextsBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.action_button;
            // findChildViewById is generic, so a view of another type under this ID throws
            // ClassCastException at this assignment.
            MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.first_text;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.second_text;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            return new ButtonTextsBinding((LinearLayout) rootView, actionButton, firstText, secondText);
        }
        // id holds the ID of the lookup that broke out of the block, turned into its resource name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
