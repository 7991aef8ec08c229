/*
 * Inflates or wraps the avatar_form layout and keeps its four required child views in final
 * fields, with the root LinearLayout returned by getRoot. Both inflate overloads end in bind,
 * which checks each child ID in a fixed order and either builds the binding or throws a
 * NullPointerException naming the first ID it could not find.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.login.R;
import com.google.android.material.button.MaterialButton;

public final class AvatarFormBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final AvatarView avatarView;

    public final AppCompatImageView imageView;

    public final AppCompatEditText nameInput;

    /**
     * Looked up under the ok_button ID, not an ID matching the field name.
     */
    public final MaterialButton saveButton;

    private AvatarFormBinding(LinearLayout rootView, AvatarView avatarView,
            AppCompatImageView imageView, AppCompatEditText nameInput, MaterialButton saveButton) {
        this.rootView = rootView;
        this.avatarView = avatarView;
        this.imageView = imageView;
        this.nameInput = nameInput;
        this.saveButton = saveButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static AvatarFormBinding inflate(LayoutInflater inflater) {
        // A null parent means the root's layout params are not resolved against any parent and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    public static AvatarFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false and adds the root afterwards, so the returned view is
        // always the layout root; when attachToParent is true, parent must not be null or addView
        // throws.
        View root = inflater.inflate(R.layout.avatar_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AvatarFormBinding bind(View rootView) {
        int id;
        // Each step sets id before its lookup, so a break leaves the missing ID in id; if
        // name_input is absent, the first two lookups pass and the message names name_input.
        missingId: {
            id = R.id.avatar_view;
            AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) {
                break missingId;
            }

            id = R.id.image_view;
            AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.name_input;
            AppCompatEditText nameInput = ViewBindings.findChildViewById(rootView, id);
            if (nameInput == null) {
                break missingId;
            }

            id = R.id.ok_button;
            MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            // Reached only when all four lookups found views; the cast throws ClassCastException
            // if the root is not a LinearLayout.
            return new AvatarFormBinding((LinearLayout) rootView, avatarView, imageView, nameInput,
                    saveButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
