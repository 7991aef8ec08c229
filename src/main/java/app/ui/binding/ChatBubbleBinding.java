/*
 * Binds one chat-bubble layout to typed public fields so callers can skip repeated id lookups.
 * Both inflate overloads inflate the layout and pass its root to bind. bind resolves ten child
 * views in a fixed order and builds the instance through the private constructor. If any lookup
 * fails, bind throws rather than returning a partial binding, so every field of a returned
 * instance is non-null. The root must be a LinearLayout, and getRoot returns that same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.base.views.BubbleLayout;
import com.chat.uikit.ResourceIds;
import com.chat.uikit.view.FontSizeView;

public final class ChatBubbleBinding implements ViewBinding {

  /**
   * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  private final LinearLayout rootLayout;

  public final AvatarView leftAvatar;

  public final FontSizeView fontSizeView;

  public final AvatarView rightAvatar;

  public final LinearLayout contentLayout;

  public final BubbleLayout incomingBubble;

  public final BubbleLayout outgoingBubble;

  public final BubbleLayout systemBubble;

  public final TextView nameText;

  public final TextView timeText;

  public final TextView statusText;

  /**
   * Private, so instances come only from bind, after every view has been checked to be non-null.
   */
  private ChatBubbleBinding(
      final LinearLayout rootLayout,
      final AvatarView leftAvatar,
      final FontSizeView fontSizeView,
      final AvatarView rightAvatar,
      final LinearLayout contentLayout,
      final BubbleLayout incomingBubble,
      final BubbleLayout outgoingBubble,
      final BubbleLayout systemBubble,
      final TextView nameText,
      final TextView timeText,
      final TextView statusText) {
    this.rootLayout = rootLayout;
    this.leftAvatar = leftAvatar;
    this.fontSizeView = fontSizeView;
    this.rightAvatar = rightAvatar;
    this.contentLayout = contentLayout;
    this.incomingBubble = incomingBubble;
    this.outgoingBubble = outgoingBubble;
    this.systemBubble = systemBubble;
    this.nameText = nameText;
    this.timeText = timeText;
    this.statusText = statusText;
  }

  public static ChatBubbleBinding bind(final View view) {
    // resId is reassigned before each lookup, so when the chain stops it still holds the id of the
    // first view that was not found; the error message at the end depends on that.
    int resId = ResourceIds.ViewIds.left_avatar;
    // findChildViewById searches the descendants of view, and its generic result is cast at this
    // assignment, so a view of another class under this id fails here.
    final AvatarView leftAvatar = ViewBindings.findChildViewById(view, resId);
    if (leftAvatar != null) {
      resId = ResourceIds.ViewIds.font_size_view;
      final FontSizeView fontSizeView = ViewBindings.findChildViewById(view, resId);
      if (fontSizeView != null) {
        resId = ResourceIds.ViewIds.right_avatar;
        final AvatarView rightAvatar = ViewBindings.findChildViewById(view, resId);
        if (rightAvatar != null) {
          resId = ResourceIds.ViewIds.bubble_content_layout;
          final LinearLayout contentLayout = ViewBindings.findChildViewById(view, resId);
          if (contentLayout != null) {
            resId = ResourceIds.ViewIds.incoming_bubble;
            final BubbleLayout incomingBubble = ViewBindings.findChildViewById(view, resId);
            if (incomingBubble != null) {
              resId = ResourceIds.ViewIds.outgoing_bubble;
              final BubbleLayout outgoingBubble = ViewBindings.findChildViewById(view, resId);
              if (outgoingBubble != null) {
                resId = ResourceIds.ViewIds.system_bubble;
                final BubbleLayout systemBubble = ViewBindings.findChildViewById(view, resId);
                if (systemBubble != null) {
                  resId = ResourceIds.ViewIds.name_text;
                  final TextView nameText = ViewBindings.findChildViewById(view, resId);
                  if (nameText != null) {
                    resId = ResourceIds.ViewIds.bubble_time_text;
                    final TextView timeText = ViewBindings.findChildViewById(view, resId);
                    if (timeText != null) {
                      resId = ResourceIds.ViewIds.status_text;
                      final TextView statusText = ViewBindings.findChildViewById(view, resId);
                      if (statusText != null) {
                        // The root itself is cast, so a root that is not a LinearLayout throws
                        // ClassCastException even after every child has been found.
                        return new ChatBubbleBinding((LinearLayout) view, leftAvatar, fontSizeView,
                            rightAvatar, contentLayout, incomingBubble, outgoingBubble, systemBubble,
                            nameText, timeText, statusText);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only when a lookup returned null; if font_size_view is missing, for example, resId
    // was last set to that id and the message names it.
    final String resourceName = view.getResources().getResourceName(resId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static ChatBubbleBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ChatBubbleBinding inflate(
      final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot is always false here, so the inflater only uses parent to build layout params,
    // and attaching is done separately below.
    final View root = inflater.inflate(ResourceIds.LayoutIds.chat_bubble_layout, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }
}
