/*
 * Binds the chat_item layout into one object: a LinearLayout root plus two text views, three
 * linear layouts and two image views, each reached through a public final field. The inflate
 * overloads build the layout and pass its root to bind, while bind alone serves a hierarchy that
 * already exists. Either way bind must find all seven children or throw, so a returned binding
 * never carries an absent view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;

public final class ChatItemBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final TextView titleView;

  @NonNull public final LinearLayout contentLayout;

  @NonNull public final AppCompatImageView avatarImage;

  @NonNull public final AppCompatImageView statusImage;

  @NonNull public final LinearLayout actionLayout;

  @NonNull public final LinearLayout footerLayout;

  @NonNull public final TextView subtitleView;

  private ChatItemBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView,
      @NonNull LinearLayout contentLayout, @NonNull AppCompatImageView avatarImage,
      @NonNull AppCompatImageView statusImage, @NonNull LinearLayout actionLayout,
      @NonNull LinearLayout footerLayout, @NonNull TextView subtitleView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.contentLayout = contentLayout;
    this.avatarImage = avatarImage;
    this.statusImage = statusImage;
    this.actionLayout = actionLayout;
    this.footerLayout = footerLayout;
    this.subtitleView = subtitleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater give the root the parent's
    // layout params while still returning the inflated root; the optional addView then attaches
    // it.
    View root = inflater.inflate(R.layout.chat_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is left early by break at the first absent child, and because id is
    // assigned before each search it still holds that child's id afterwards. Lookups run in field
    // order, so if both avatar_image and footer_layout were absent, only avatar_image would be
    // reported.
    missingId: {
      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      AppCompatImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.status_image;
      AppCompatImageView statusImage = ViewBindings.findChildViewById(rootView, id);
      if (statusImage == null) {
        break missingId;
      }

      id = R.id.action_layout;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.subtitle_view;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      // The root itself is cast to LinearLayout, so a root of any other view type fails here with
      // ClassCastException even when all children were found.
      return new ChatItemBinding((LinearLayout) rootView, titleView, contentLayout, avatarImage,
          statusImage, actionLayout, footerLayout, subtitleView);
    }
    // getResourceName gives the full name in package:id/entry form, so the message names the
    // absent view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
