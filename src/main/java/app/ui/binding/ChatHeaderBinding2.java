/*
 * Binds the chat header layout to typed fields. inflate builds the view tree from the chatHeader
 * layout resource and hands it to bind. bind looks up thirteen child views by id and passes them,
 * with the root, to the private constructor. bind can also wrap a tree inflated elsewhere. Every
 * lookup must succeed before a binding object exists, so a caller gets either every field set or a
 * NullPointerException naming the first id that was not found.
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
import com.chat.uikit.ResourceIds;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ChatHeaderBinding2 implements ViewBinding {
  /**
   * Root view of the layout, returned by getRoot; bind stores its rootView argument here after
   * casting it to LinearLayout.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final LinearLayout avatarContainer;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final AppCompatImageView badgeImage;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout actionContainer;

  /**
   * Filled from the view with the detailText id, not a timeText id, so look for detailText when
   * tracing this field into the layout.
   */
  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final LinearLayout footerContainer;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView statusText;

  /**
   * Only bind calls this, and only after each argument has been checked non-null, so every final
   * field is non-null once the object exists.
   */
  private ChatHeaderBinding2(@NonNull LinearLayout root, @NonNull AvatarView avatar,
      @NonNull LinearLayout avatarContainer, @NonNull TextView nameText,
      @NonNull AppCompatImageView badgeImage, @NonNull LinearLayout infoContainer,
      @NonNull TextView subtitleText, @NonNull LinearLayout actionContainer,
      @NonNull TextView timeText, @NonNull TextView countText,
      @NonNull LinearLayout footerContainer, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull LinearLayout contentContainer, @NonNull TextView statusText) {
    this.root = root;
    this.avatar = avatar;
    this.avatarContainer = avatarContainer;
    this.nameText = nameText;
    this.badgeImage = badgeImage;
    this.infoContainer = infoContainer;
    this.subtitleText = subtitleText;
    this.actionContainer = actionContainer;
    this.timeText = timeText;
    this.countText = countText;
    this.footerContainer = footerContainer;
    this.refreshLayout = refreshLayout;
    this.contentContainer = contentContainer;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static ChatHeaderBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatHeaderBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false even when attachToParent is true. parent is still passed so the inflater
    // can build layout params matching its type. Attaching is done by hand below, so the value
    // handed to bind is always the new root and not the parent.
    View root = inflater.inflate(ResourceIds.LayoutIds.chatHeader, parent, false);
    if (attachToParent) {
      // parent is nullable in the signature, but a true attachToParent with a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Walks the child ids in a fixed order and sets id before each lookup, so at the first null, id
   * still holds that view's id. Example: if avatarView and avatarContainer resolve but nameText
   * does not, the block exits at nameText and the exception names the nameText resource; later ids
   * are never checked.
   */
  @NonNull
  public static ChatHeaderBinding2 bind(@NonNull View rootView) {
    int id;
    // Any missing child view leaves the block and reports its id below.
    missingId: {
      id = ResourceIds.ViewIds.avatarView;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.avatarContainer;
      LinearLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.badgeImage;
      AppCompatImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.infoContainer;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.actionContainer;
      LinearLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.detailText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.countText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.footerContainer;
      LinearLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new ChatHeaderBinding2((LinearLayout) rootView, avatar, avatarContainer, nameText,
          badgeImage, infoContainer, subtitleText, actionContainer, timeText, countText,
          footerContainer, refreshLayout, contentContainer, statusText);
    }
    // Turns the numeric id into its resource name for the message; getResourceName throws
    // Resources.NotFoundException instead if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
