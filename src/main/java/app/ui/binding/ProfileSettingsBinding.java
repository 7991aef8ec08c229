/*
 * Binds the profile settings layout to typed fields. inflate builds the tree from the
 * profileSettings layout and hands it to bind. bind resolves fifteen child views by id in a fixed
 * order and passes them, with the root, to the private constructor. Either every field is set or
 * no binding is built: the first id that cannot be found ends the lookups and is named in a
 * NullPointerException. bind can also wrap a tree inflated by other code, as long as its root is a
 * LinearLayout.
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
import com.chat.base.ui.components.SwitchView;
import com.chat.uikit.ResourceIds;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ProfileSettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot; holds the view bind was given, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppCompatImageView avatarImage;

  @NonNull
  public final LinearLayout headerContainer;

  /**
   * Bound from the headerTitleText id rather than a nameText id; removing that id from the layout
   * makes bind throw.
   */
  @NonNull
  public final TextView nameText;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final LinearLayout rowOne;

  @NonNull
  public final LinearLayout rowTwo;

  @NonNull
  public final LinearLayout rowThree;

  @NonNull
  public final LinearLayout rowFour;

  @NonNull
  public final LinearLayout rowFive;

  @NonNull
  public final LinearLayout rowSix;

  @NonNull
  public final SwitchView notifySwitch;

  /**
   * Bound from the detailText id, the same id ChatHeaderBinding2 reads its timeText from.
   */
  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Bound from the settingsFooter id.
   */
  @NonNull
  public final LinearLayout footerContainer;

  @NonNull
  public final SwitchView privacySwitch;

  /**
   * Private, so instances come only from bind, which passes views it has already checked are
   * non-null.
   */
  private ProfileSettingsBinding(@NonNull LinearLayout root,
      @NonNull AppCompatImageView avatarImage, @NonNull LinearLayout headerContainer,
      @NonNull TextView nameText, @NonNull AvatarView avatarView,
      @NonNull LinearLayout rowOne, @NonNull LinearLayout rowTwo,
      @NonNull LinearLayout rowThree, @NonNull LinearLayout rowFour,
      @NonNull LinearLayout rowFive, @NonNull LinearLayout rowSix,
      @NonNull SwitchView notifySwitch, @NonNull TextView descriptionText,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull LinearLayout footerContainer,
      @NonNull SwitchView privacySwitch) {
    this.root = root;
    this.avatarImage = avatarImage;
    this.headerContainer = headerContainer;
    this.nameText = nameText;
    this.avatarView = avatarView;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.rowThree = rowThree;
    this.rowFour = rowFour;
    this.rowFive = rowFive;
    this.rowSix = rowSix;
    this.notifySwitch = notifySwitch;
    this.descriptionText = descriptionText;
    this.refreshLayout = refreshLayout;
    this.footerContainer = footerContainer;
    this.privacySwitch = privacySwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container.
   */
  @NonNull
  public static ProfileSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when attachToParent is true, so inflate returns the new root instead of
    // parent. The manual addView then attaches it, and that call needs parent non-null.
    View root = inflater.inflate(ResourceIds.LayoutIds.profileSettings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order matches field order. Example: if every view through rowThree resolves but rowFour
   * is absent, id was last set to rowFour and the block exits. getResourceName then turns that id
   * into the name shown in the exception message. Later ids, such as notifySwitch, are never
   * checked.
   */
  @NonNull
  public static ProfileSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Any missing child view leaves the block and reports its id below.
    missingId: {
      id = ResourceIds.ViewIds.avatarImage;
      AppCompatImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.headerContainer;
      LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.headerTitleText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.rowOne;
      LinearLayout rowOne = ViewBindings.findChildViewById(rootView, id);
      if (rowOne == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.rowTwo;
      LinearLayout rowTwo = ViewBindings.findChildViewById(rootView, id);
      if (rowTwo == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.rowThree;
      LinearLayout rowThree = ViewBindings.findChildViewById(rootView, id);
      if (rowThree == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.rowFour;
      LinearLayout rowFour = ViewBindings.findChildViewById(rootView, id);
      if (rowFour == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.rowFive;
      LinearLayout rowFive = ViewBindings.findChildViewById(rootView, id);
      if (rowFive == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.rowSix;
      LinearLayout rowSix = ViewBindings.findChildViewById(rootView, id);
      if (rowSix == null) {
        break missingId;
      }

      // notifySwitch and privacySwitch are both SwitchView and are told apart only by the id each
      // is read from.
      id = ResourceIds.ViewIds.notifySwitch;
      SwitchView notifySwitch = ViewBindings.findChildViewById(rootView, id);
      if (notifySwitch == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.detailText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.settingsFooter;
      LinearLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.privacySwitch;
      SwitchView privacySwitch = ViewBindings.findChildViewById(rootView, id);
      if (privacySwitch == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed; a rootView that is not a LinearLayout
      // throws ClassCastException at the cast.
      return new ProfileSettingsBinding((LinearLayout) rootView, avatarImage, headerContainer,
          nameText, avatarView, rowOne, rowTwo, rowThree, rowFour, rowFive, rowSix, notifySwitch,
          descriptionText, refreshLayout, footerContainer, privacySwitch);
    }
    // getResourceName throws Resources.NotFoundException instead if the id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
