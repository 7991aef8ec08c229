/*
 * Binds a chat list row: a LinearLayout root holding title, subtitle, time and badge TextViews, an
 * AvatarView and a content LinearLayout. Inflation goes through inflateWithParent, which inflates
 * the layout and passes the view to bind. bind resolves the six children by id and returns only
 * when all are present, so none of the public fields is null. The binding only holds references
 * and sets no text or images.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.ResourceIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatListItemBinding implements ViewBinding {
    private final LinearLayout root;
    public final TextView titleText;
    public final TextView subtitleText;
    public final AvatarView avatarView;
    public final TextView timeText;
    public final TextView badgeText;
    public final LinearLayout contentLayout;

    /**
     * Private, so only bind creates instances and every instance has passed the id checks.
     */
    private ChatListItemBinding(
            LinearLayout root,
            TextView titleText,
            TextView subtitleText,
            AvatarView avatarView,
            TextView timeText,
            TextView badgeText,
            LinearLayout contentLayout
    ) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.avatarView = avatarView;
        this.timeText = timeText;
        this.badgeText = badgeText;
        this.contentLayout = contentLayout;
    }


    /**
     * Each id is checked right after its lookup, so a layout lacking several children fails on the
     * first in this order: title, subtitle, avatar, time, badge, content. The message calls
     * getResourceName so it shows the resource name rather than the raw integer. The view must
     * itself be the LinearLayout root, and that cast runs only after every lookup succeeds.
     */
    public static ChatListItemBinding bind(View view) {
        int id = ResourceIds.ViewIds.chatListTitleText;
        TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
        if (titleText == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        id = ResourceIds.ViewIds.chatListSubtitleText;
        TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, id);
        if (subtitleText == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        // The same avatarView id is looked up by the group header and profile edit bindings, so
        // every layout bound by any of them must define it.
        id = ResourceIds.ViewIds.avatarView;
        AvatarView avatarView = (AvatarView) ViewBindings.findChildViewById(view, id);
        if (avatarView == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        id = ResourceIds.ViewIds.chatListTimeText;
        TextView timeText = (TextView) ViewBindings.findChildViewById(view, id);
        if (timeText == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        id = ResourceIds.ViewIds.chatListBadgeText;
        TextView badgeText = (TextView) ViewBindings.findChildViewById(view, id);
        if (badgeText == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        id = ResourceIds.ViewIds.chatListContentLayout;
        LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (contentLayout == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        return new ChatListItemBinding((LinearLayout) view, titleText, subtitleText, avatarView, timeText, badgeText, contentLayout);
    }


    /**
     * Passes a null parent and false, so the root gets no layout params from a parent and is left
     * detached.
     */
    public static ChatListItemBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }


    /**
     * Attaching is done with addView rather than inflate's own attach flag, because inflate with
     * attach true returns the parent, and bind would then search and cast the parent instead of
     * the new row. parent must be non-null when attachToParent is true.
     */
    public static ChatListItemBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(ResourceIds.LayoutIds.chatListItem, parent, false);
        if (attachToParent) { parent.addView(view); }
        return bind(view);
    }


    /**
     * Returns the same view passed to bind.
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
