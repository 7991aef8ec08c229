/*
 * Binds one contact-item layout with title, subtitle, avatar, time and a content layout. inflate
 * produces the root and passes it to bind. bind checks each child in turn and only then constructs
 * the instance. A missing child ends in an exception naming its id.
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
import com.chat.uikit.ResourceIds;

public final class ContactItemBinding2 implements ViewBinding {

  private final LinearLayout rootLayout;

  public final TextView titleText;

  public final TextView subtitleText;

  public final AvatarView avatarView;

  public final TextView timeText;

  public final LinearLayout contentLayout;

  private ContactItemBinding2(
      final LinearLayout rootLayout,
      final TextView titleText,
      final TextView subtitleText,
      final AvatarView avatarView,
      final TextView timeText,
      final LinearLayout contentLayout) {
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.avatarView = avatarView;
    this.timeText = timeText;
    this.contentLayout = contentLayout;
  }

  public static ContactItemBinding2 bind(final View view) {
    // resId is overwritten before every lookup, so it always holds the id of the last view tried.
    int resId = ResourceIds.ViewIds.title_text;
    final TextView titleText = ViewBindings.findChildViewById(view, resId);
    if (titleText != null) {
      resId = ResourceIds.ViewIds.subtitle_text;
      final TextView subtitleText = ViewBindings.findChildViewById(view, resId);
      if (subtitleText != null) {
        resId = ResourceIds.ViewIds.avatar_view;
        final AvatarView avatarView = ViewBindings.findChildViewById(view, resId);
        if (avatarView != null) {
          resId = ResourceIds.ViewIds.time_text;
          final TextView timeText = ViewBindings.findChildViewById(view, resId);
          if (timeText != null) {
            resId = ResourceIds.ViewIds.item_content_layout;
            final LinearLayout contentLayout = ViewBindings.findChildViewById(view, resId);
            if (contentLayout != null) {
              // The root must be a LinearLayout for this cast to succeed, even when all five
              // children were found.
              return new ContactItemBinding2((LinearLayout) view, titleText, subtitleText, avatarView,
                  timeText, contentLayout);
            }
          }
        }
      }
    }
    // Runs only after a null lookup; if avatar_view is absent, the chain stops there and the
    // message reports that id.
    final String resourceName = view.getResources().getResourceName(resId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static ContactItemBinding2 inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ContactItemBinding2 inflate(
      final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot is false so the inflater never adds the view; parent only shapes layout params.
    final View root = inflater.inflate(ResourceIds.LayoutIds.contact_item_layout, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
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
