/*
 * Binds a conversation row whose root is a RelativeLayout, holding three CounterView counters,
 * three FrameLayout containers, a status icon and a RadialProgressView. Only bind is offered, so
 * callers must inflate the row themselves and hand over its root. The root appears twice in the
 * binding, as getRoot's value and as contentLayout. Eight children are then looked up by id in a
 * fixed order, and the object is built only when all of them were found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.CounterView;
import com.chat.base.ui.components.RadialProgressView;
import com.chat.uikit.R;

public final class ConversationItemBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  /**
   * Refers to the same RelativeLayout object as rootView rather than to a separate child, so
   * changes made through either field affect the same view.
   */
  @NonNull public final RelativeLayout contentLayout;

  @NonNull public final CounterView unreadCounter;

  @NonNull public final FrameLayout counterContainer;

  @NonNull public final CounterView badgeCounter;

  @NonNull public final AppCompatImageView statusIcon;

  @NonNull public final FrameLayout progressContainer;

  @NonNull public final RadialProgressView progressView;

  @NonNull public final CounterView mentionCounter;

  @NonNull public final FrameLayout mentionContainer;

  private ConversationItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull CounterView unreadCounter,
      @NonNull FrameLayout counterContainer, @NonNull CounterView badgeCounter,
      @NonNull AppCompatImageView statusIcon, @NonNull FrameLayout progressContainer,
      @NonNull RadialProgressView progressView, @NonNull CounterView mentionCounter,
      @NonNull FrameLayout mentionContainer) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.unreadCounter = unreadCounter;
    this.counterContainer = counterContainer;
    this.badgeCounter = badgeCounter;
    this.statusIcon = statusIcon;
    this.progressContainer = progressContainer;
    this.progressView = progressView;
    this.mentionCounter = mentionCounter;
    this.mentionContainer = mentionContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationItemBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its search, so a break out of this block leaves id set to the
    // first child not found; for example, if status_icon is missing, id still equals
    // R.id.status_icon when control reaches the throw.
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException rather than the missing-view exception below.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.unread_counter;
      CounterView unreadCounter = ViewBindings.findChildViewById(rootView, id);
      if (unreadCounter == null) {
        break missingId;
      }

      id = R.id.counter_container;
      FrameLayout counterContainer = ViewBindings.findChildViewById(rootView, id);
      if (counterContainer == null) {
        break missingId;
      }

      id = R.id.badge_counter;
      CounterView badgeCounter = ViewBindings.findChildViewById(rootView, id);
      if (badgeCounter == null) {
        break missingId;
      }

      id = R.id.status_icon;
      AppCompatImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.progress_container;
      FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.progress_view;
      RadialProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.mention_counter;
      CounterView mentionCounter = ViewBindings.findChildViewById(rootView, id);
      if (mentionCounter == null) {
        break missingId;
      }

      id = R.id.mention_container;
      FrameLayout mentionContainer = ViewBindings.findChildViewById(rootView, id);
      if (mentionContainer == null) {
        break missingId;
      }

      // Argument order must follow the constructor's parameter order exactly, since three counters
      // and three containers share types and a swap would still compile.
      return new ConversationItemBinding((RelativeLayout) rootView, contentLayout, unreadCounter,
          counterContainer, badgeCounter, statusIcon, progressContainer, progressView,
          mentionCounter, mentionContainer);
    }
    // The resource name turns the numeric id into readable text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
