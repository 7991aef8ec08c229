/*
 * Binds the profile layout, whose LinearLayout root contains thirty required child views: eleven
 * text views, linear-layout sections and rows, three buttons, an avatar, an icon and a
 * SmartRefreshLayout. The inflate overloads create the layout and pass its root to bind, and bind
 * can also be called on a root the caller inflated. bind looks up every child by id in field order
 * and builds the binding only when all were found, so each public field is non-null once a binding
 * exists. getRoot returns the root view that bind received.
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

import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.R;
import com.google.android.material.button.MaterialButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ProfileBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final TextView nameView;

  @NonNull public final TextView subtitleView;

  @NonNull public final MaterialButton actionButton;

  @NonNull public final AvatarView avatarView;

  @NonNull public final TextView titleView;

  @NonNull public final TextView descriptionView;

  @NonNull public final LinearLayout sectionOne;

  @NonNull public final LinearLayout sectionTwo;

  @NonNull public final LinearLayout sectionThree;

  @NonNull public final TextView sectionFourText;

  @NonNull public final LinearLayout sectionFourLayout;

  @NonNull public final TextView sectionFiveText;

  @NonNull public final LinearLayout sectionSixLayout;

  @NonNull public final LinearLayout sectionSeven;

  @NonNull public final LinearLayout sectionEight;

  @NonNull public final TextView sectionEightText;

  @NonNull public final LinearLayout sectionNine;

  @NonNull public final TextView labelOne;

  @NonNull public final TextView labelTwo;

  @NonNull public final LinearLayout rowLayout;

  @NonNull public final TextView rowLabel;

  @NonNull public final LinearLayout rowTwoLayout;

  @NonNull public final LinearLayout rowThreeLayout;

  /**
   * Comes from an external refresh library but is required like every other child; bind fails if
   * the layout lacks it.
   */
  @NonNull public final SmartRefreshLayout refreshLayout;

  @NonNull public final LinearLayout footerLayout;

  @NonNull public final MaterialButton primaryButton;

  @NonNull public final MaterialButton secondaryButton;

  @NonNull public final LinearLayout bottomLayout;

  @NonNull public final AppCompatImageView iconView;

  @NonNull public final TextView iconLabel;

  /**
   * Takes the root followed by every child in field order and only stores them, with no checks of
   * its own; bind is the one caller, and it calls only after every lookup succeeded.
   */
  private ProfileBinding(@NonNull LinearLayout rootView, @NonNull TextView nameView,
      @NonNull TextView subtitleView, @NonNull MaterialButton actionButton,
      @NonNull AvatarView avatarView, @NonNull TextView titleView,
      @NonNull TextView descriptionView, @NonNull LinearLayout sectionOne,
      @NonNull LinearLayout sectionTwo, @NonNull LinearLayout sectionThree,
      @NonNull TextView sectionFourText, @NonNull LinearLayout sectionFourLayout,
      @NonNull TextView sectionFiveText, @NonNull LinearLayout sectionSixLayout,
      @NonNull LinearLayout sectionSeven, @NonNull LinearLayout sectionEight,
      @NonNull TextView sectionEightText, @NonNull LinearLayout sectionNine,
      @NonNull TextView labelOne, @NonNull TextView labelTwo, @NonNull LinearLayout rowLayout,
      @NonNull TextView rowLabel, @NonNull LinearLayout rowTwoLayout,
      @NonNull LinearLayout rowThreeLayout, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull LinearLayout footerLayout, @NonNull MaterialButton primaryButton,
      @NonNull MaterialButton secondaryButton, @NonNull LinearLayout bottomLayout,
      @NonNull AppCompatImageView iconView, @NonNull TextView iconLabel) {
    this.rootView = rootView;
    this.nameView = nameView;
    this.subtitleView = subtitleView;
    this.actionButton = actionButton;
    this.avatarView = avatarView;
    this.titleView = titleView;
    this.descriptionView = descriptionView;
    this.sectionOne = sectionOne;
    this.sectionTwo = sectionTwo;
    this.sectionThree = sectionThree;
    this.sectionFourText = sectionFourText;
    this.sectionFourLayout = sectionFourLayout;
    this.sectionFiveText = sectionFiveText;
    this.sectionSixLayout = sectionSixLayout;
    this.sectionSeven = sectionSeven;
    this.sectionEight = sectionEight;
    this.sectionEightText = sectionEightText;
    this.sectionNine = sectionNine;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.rowLayout = rowLayout;
    this.rowLabel = rowLabel;
    this.rowTwoLayout = rowTwoLayout;
    this.rowThreeLayout = rowThreeLayout;
    this.refreshLayout = refreshLayout;
    this.footerLayout = footerLayout;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.bottomLayout = bottomLayout;
    this.iconView = iconView;
    this.iconLabel = iconLabel;
  }

  /**
   * Returns the same view that was passed to bind, now typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attach is false so the inflater
    // returns the profile root itself, and addView attaches it afterwards if asked.
    View root = inflater.inflate(R.layout.profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any View, but the root must be a LinearLayout and must contain all thirty ids; it
   * works on a root inflated elsewhere as long as that holds.
   */
  @NonNull
  public static ProfileBinding bind(@NonNull View rootView) {
    int id;
    // With thirty lookups, only the first absent id in this order is reported: if label_one and
    // icon_view are both missing, the message names label_one, and icon_view surfaces only after
    // label_one is restored. Each id is stored before its search so the break keeps it.
    missingId: {
      id = R.id.name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      // subtitleView is found under profile_subtitle, not under an id matching the field name.
      id = R.id.profile_subtitle;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // findChildViewById's result is cast to the local's declared type, so a view of another
      // class under this id fails with ClassCastException instead of the missing-view message.
      id = R.id.avatar_view;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      // titleView is likewise found under profile_title.
      id = R.id.profile_title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.description_view;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.section_one;
      LinearLayout sectionOne = ViewBindings.findChildViewById(rootView, id);
      if (sectionOne == null) {
        break missingId;
      }

      id = R.id.section_two;
      LinearLayout sectionTwo = ViewBindings.findChildViewById(rootView, id);
      if (sectionTwo == null) {
        break missingId;
      }

      id = R.id.section_three;
      LinearLayout sectionThree = ViewBindings.findChildViewById(rootView, id);
      if (sectionThree == null) {
        break missingId;
      }

      id = R.id.section_four_text;
      TextView sectionFourText = ViewBindings.findChildViewById(rootView, id);
      if (sectionFourText == null) {
        break missingId;
      }

      id = R.id.section_four_layout;
      LinearLayout sectionFourLayout = ViewBindings.findChildViewById(rootView, id);
      if (sectionFourLayout == null) {
        break missingId;
      }

      id = R.id.section_five_text;
      TextView sectionFiveText = ViewBindings.findChildViewById(rootView, id);
      if (sectionFiveText == null) {
        break missingId;
      }

      id = R.id.section_six_layout;
      LinearLayout sectionSixLayout = ViewBindings.findChildViewById(rootView, id);
      if (sectionSixLayout == null) {
        break missingId;
      }

      id = R.id.section_seven;
      LinearLayout sectionSeven = ViewBindings.findChildViewById(rootView, id);
      if (sectionSeven == null) {
        break missingId;
      }

      id = R.id.section_eight;
      LinearLayout sectionEight = ViewBindings.findChildViewById(rootView, id);
      if (sectionEight == null) {
        break missingId;
      }

      id = R.id.section_eight_text;
      TextView sectionEightText = ViewBindings.findChildViewById(rootView, id);
      if (sectionEightText == null) {
        break missingId;
      }

      id = R.id.section_nine;
      LinearLayout sectionNine = ViewBindings.findChildViewById(rootView, id);
      if (sectionNine == null) {
        break missingId;
      }

      id = R.id.label_one;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.label_two;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.row_layout;
      LinearLayout rowLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowLayout == null) {
        break missingId;
      }

      id = R.id.row_label;
      TextView rowLabel = ViewBindings.findChildViewById(rootView, id);
      if (rowLabel == null) {
        break missingId;
      }

      id = R.id.row_two_layout;
      LinearLayout rowTwoLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowTwoLayout == null) {
        break missingId;
      }

      id = R.id.row_three_layout;
      LinearLayout rowThreeLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowThreeLayout == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // footerLayout is found under profile_footer, not footer_layout.
      id = R.id.profile_footer;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.primary_button;
      MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.icon_view;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.icon_label;
      TextView iconLabel = ViewBindings.findChildViewById(rootView, id);
      if (iconLabel == null) {
        break missingId;
      }

      // Many arguments share a type, such as the linear-layout sections and the text labels, so
      // their order must match the constructor's parameters exactly; a swap compiles but binds the
      // wrong views.
      return new ProfileBinding((LinearLayout) rootView, nameView, subtitleView, actionButton,
          avatarView, titleView, descriptionView, sectionOne, sectionTwo, sectionThree,
          sectionFourText, sectionFourLayout, sectionFiveText, sectionSixLayout, sectionSeven,
          sectionEight, sectionEightText, sectionNine, labelOne, labelTwo, rowLayout, rowLabel,
          rowTwoLayout, rowThreeLayout, refreshLayout, footerLayout, primaryButton, secondaryButton,
          bottomLayout, iconView, iconLabel);
    }
    // getResourceName turns the remembered id into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
