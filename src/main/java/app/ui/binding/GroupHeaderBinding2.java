/*
 * Binds a group header from a view that is already inflated; bind is the only factory, so callers
 * inflate or obtain the LinearLayout root themselves. bind resolves ten children by id: an avatar,
 * a badge image, two row layouts, a group avatar, two frames, a title, a subtitle and a time text.
 * It throws on the first one absent. The footer field is not looked up; it is the root cast a
 * second time, so it and getRoot() return one object and changes through either affect the same
 * view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.ResourceIds;
import com.chat.uikit.group.avatar.GroupAvatarView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GroupHeaderBinding2 implements ViewBinding {
    private final LinearLayout root;
    public final AvatarView avatarView;
    public final AppCompatImageView badgeImage;
    public final LinearLayout rowLayout;
    public final GroupAvatarView groupAvatarView;
    public final FrameLayout frameOne;
    public final FrameLayout frameTwo;
    public final TextView titleText;
    public final TextView subtitleText;
    public final LinearLayout rowTwoLayout;
    public final TextView timeText;
    /**
     * Never null once bind returns, since it is the root itself and not a separate child.
     */
    public final LinearLayout footerLayout;

    /**
     * Takes root and footerLayout as separate parameters, although bind passes the same view for
     * both.
     */
    private GroupHeaderBinding2(
            LinearLayout root,
            AvatarView avatarView,
            AppCompatImageView badgeImage,
            LinearLayout rowLayout,
            GroupAvatarView groupAvatarView,
            FrameLayout frameOne,
            FrameLayout frameTwo,
            TextView titleText,
            TextView subtitleText,
            LinearLayout rowTwoLayout,
            TextView timeText,
            LinearLayout footerLayout
    ) {
        this.root = root;
        this.avatarView = avatarView;
        this.badgeImage = badgeImage;
        this.rowLayout = rowLayout;
        this.groupAvatarView = groupAvatarView;
        this.frameOne = frameOne;
        this.frameTwo = frameTwo;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.rowTwoLayout = rowTwoLayout;
        this.timeText = timeText;
        this.footerLayout = footerLayout;
    }


    /**
     * The ten lookups run in field order from avatarView to timeText. Each failure throws
     * NullPointerException with the id's resource name before any binding exists. Example: if the
     * frameTwo and time ids are both absent, eight lookups succeed, the ninth throws, and the
     * message names only the frameTwo id.
     */
    public static GroupHeaderBinding2 bind(View view) {
        // The same avatarView id is used by the chat list item and profile edit bindings.
        int id = ResourceIds.ViewIds.avatarView;
        AvatarView avatarView = (AvatarView) ViewBindings.findChildViewById(view, id);
        if (avatarView == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        id = ResourceIds.ViewIds.groupBadgeImage;
        AppCompatImageView badgeImage = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (badgeImage == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        id = ResourceIds.ViewIds.groupRowLayout;
        LinearLayout rowLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (rowLayout == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        id = ResourceIds.ViewIds.groupAvatarView;
        GroupAvatarView groupAvatarView = (GroupAvatarView) ViewBindings.findChildViewById(view, id);
        if (groupAvatarView == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        id = ResourceIds.ViewIds.groupFrameOne;
        FrameLayout frameOne = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (frameOne == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        id = ResourceIds.ViewIds.groupFrameTwo;
        FrameLayout frameTwo = (FrameLayout) ViewBindings.findChildViewById(view, id);
        if (frameTwo == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        id = ResourceIds.ViewIds.groupTitleText;
        TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
        if (titleText == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        id = ResourceIds.ViewIds.groupSubtitleText;
        TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, id);
        if (subtitleText == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        id = ResourceIds.ViewIds.groupRowTwoLayout;
        LinearLayout rowTwoLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (rowTwoLayout == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        id = ResourceIds.ViewIds.groupTimeText;
        TextView timeText = (TextView) ViewBindings.findChildViewById(view, id);
        if (timeText == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        // The root view also serves as the footer layout.
        LinearLayout footerLayout = (LinearLayout) view;
        // Both casts of view yield one object. If the root is not a LinearLayout, the first cast
        // throws ClassCastException, and this happens only after all ten lookups have passed.
        return new GroupHeaderBinding2((LinearLayout) view, avatarView, badgeImage, rowLayout,
                groupAvatarView, frameOne, frameTwo, titleText, subtitleText, rowTwoLayout, timeText,
                footerLayout);
    }


    /**
     * Returns the same reference as footerLayout.
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
