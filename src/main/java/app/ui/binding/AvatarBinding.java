/*
 * Wraps an inflated avatar layout: a LinearLayout root holding one AppCompatImageView. Both
 * inflate paths inflate the layout and pass the root to bind, which finds the image view by id and
 * throws if it is absent, so every instance holds a non-null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.chat.uikit.ResourceIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AvatarBinding implements ViewBinding {

    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView avatarView;

    private AvatarBinding(@NonNull LinearLayout root, @NonNull AppCompatImageView avatarView) {
        this.rootView = root;
        this.avatarView = avatarView;
    }

    @NonNull
    public static AvatarBinding bind(@NonNull View root) {
        int id = ResourceIds.ViewIds.avatarView;
        AppCompatImageView avatarView = (AppCompatImageView) ViewBindings.findChildViewById(root, id);
        // A missing image view throws NullPointerException naming the id's resource entry, so a
        // mismatch between layout and id shows up at bind time rather than at first use.
        if (avatarView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return new AvatarBinding((LinearLayout) root, avatarView);
    }

    @NonNull
    public static AvatarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static AvatarBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the inflater build layout params from it
        // without attaching; when attachToParent is true, parent must be non-null.
        View root = inflater.inflate(ResourceIds.LayoutIds.avatar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
