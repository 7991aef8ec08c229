/*
 * Binds activity_group_avatar, a LinearLayout holding a GroupAvatarView and an uploaded-avatar
 * ImageView. inflate creates the tree and passes it to bind. bind looks up both children in order
 * and throws naming the first one that is missing.
 */
package app.group.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.group.avatar.GroupAvatarView;
import com.gardelia.rayway.R;

public final class GroupAvatarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final GroupAvatarView groupAvatarView;

  @NonNull
  public final ImageView uploadedAvatarIv;

  private GroupAvatarBinding(@NonNull LinearLayout root, @NonNull GroupAvatarView groupAvatarView,
      @NonNull ImageView uploadedAvatarIv) {
    this.root = root;
    this.groupAvatarView = groupAvatarView;
    this.uploadedAvatarIv = uploadedAvatarIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static GroupAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and added afterwards, so bind receives the inflated root. With
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_group_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupAvatarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.groupAvatarView;
      // If the view found under this id is not a GroupAvatarView or a subclass, the assignment
      // fails with ClassCastException.
      GroupAvatarView groupAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (groupAvatarView == null) {
        break missingId;
      }

      id = R.id.uploadedAvatarIv;
      ImageView uploadedAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (uploadedAvatarIv == null) {
        break missingId;
      }

      // Both children were found. The root must be a LinearLayout for this cast to succeed.
      return new GroupAvatarBinding((LinearLayout) rootView, groupAvatarView, uploadedAvatarIv);
    }
    // id still names the failed lookup. For example, it holds R.id.uploadedAvatarIv when
    // groupAvatarView was found but the image was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
