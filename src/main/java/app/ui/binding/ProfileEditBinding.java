/*
 * Binds a profile edit form: a LinearLayout root with an AvatarView, title and subtitle TextViews,
 * an AppCompatEditText and a MaterialButton. Both inflate methods funnel into bind. bind resolves
 * the five children by id in that order and throws on the first absent one, so a returned binding
 * exposes all five as non-null final fields. No listeners or text are set here; the binding only
 * holds references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.ResourceIds;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProfileEditBinding implements ViewBinding {
    private final LinearLayout root;
    public final AvatarView avatarView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final AppCompatEditText inputText;
    public final MaterialButton submitButton;

    /**
     * Private, so bind is the only way to build an instance and every instance has passed all five
     * checks.
     */
    private ProfileEditBinding(
            LinearLayout root,
            AvatarView avatarView,
            TextView titleText,
            TextView subtitleText,
            AppCompatEditText inputText,
            MaterialButton submitButton
    ) {
        this.root = root;
        this.avatarView = avatarView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.inputText = inputText;
        this.submitButton = submitButton;
    }


    /**
     * Example: a layout with the avatar, both titles and the input but no button passes four
     * lookups, then throws at the submitButton id with its resource name, and nothing is
     * constructed.
     */
    public static ProfileEditBinding bind(View view) {
        // This avatarView id is shared with the chat list item and group header bindings.
        int id = ResourceIds.ViewIds.avatarView;
        AvatarView avatarView = (AvatarView) ViewBindings.findChildViewById(view, id);
        if (avatarView == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        id = ResourceIds.ViewIds.profileTitleText;
        TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
        if (titleText == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        id = ResourceIds.ViewIds.profileSubtitleText;
        TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, id);
        if (subtitleText == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        id = ResourceIds.ViewIds.profileInputText;
        AppCompatEditText inputText = (AppCompatEditText) ViewBindings.findChildViewById(view, id);
        if (inputText == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        id = ResourceIds.ViewIds.submitButton;
        MaterialButton submitButton = (MaterialButton) ViewBindings.findChildViewById(view, id);
        if (submitButton == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        return new ProfileEditBinding((LinearLayout) view, avatarView, titleText, subtitleText, inputText, submitButton);
    }


    /**
     * A null parent means the inflated root gets no layout params from a parent and stays
     * detached.
     */
    public static ProfileEditBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }


    /**
     * Attaching with addView instead of inflate's flag keeps the inflated root as the view bind
     * searches. parent must be non-null when attachToParent is true.
     */
    public static ProfileEditBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(ResourceIds.LayoutIds.profileEdit, parent, false);
        if (attachToParent) { parent.addView(view); }
        return bind(view);
    }


    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
