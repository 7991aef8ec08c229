/*
 * Binds the button_input layout: inflate creates the view tree, and bind finds three required
 * children by ID and stores them with the LinearLayout root. A missing child stops construction
 * with a NullPointerException carrying the resource name of the first ID that failed, checked in
 * the order button, title, input.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.login.R;
import com.google.android.material.button.MaterialButton;

public final class ButtonInputBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * Found under ok_button.
     */
    public final MaterialButton actionButton;

    /**
     * Found under header_text.
     */
    public final TextView titleText;

    public final AppCompatEditText inputField;

    private ButtonInputBinding(LinearLayout rootView, MaterialButton actionButton,
            TextView titleText, AppCompatEditText inputField) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.inputField = inputField;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ButtonInputBinding inflate(LayoutInflater inflater) {
        // With no parent the layout root gets no parent layout params and is attached nowhere.
        return inflate(inflater, null, false);
    }

    public static ButtonInputBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.button_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ButtonInputBinding bind(View rootView) {
        int id;
        // Breaking out of this block skips the constructor and reaches the throw with id still set
        // to the lookup that returned null.
        missingId: {
            id = R.id.ok_button;
            MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.header_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.extra_input;
            AppCompatEditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break missingId;
            }

            // Reached only when all three lookups returned views; the root cast throws if the
            // layout root is not a LinearLayout.
            return new ButtonInputBinding((LinearLayout) rootView, actionButton, titleText,
                    inputField);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
