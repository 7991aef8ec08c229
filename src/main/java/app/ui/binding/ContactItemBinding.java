/*
 * Binds the contact item layout. inflate loads it, optionally adds it to a parent, and passes the
 * root to bind. bind requires six child views: an avatar, two text views, an arrow icon, a
 * RecyclerView and a SmartRefreshLayout. It casts the root to LinearLayout and builds the binding
 * only when all six are present; otherwise it throws a NullPointerException naming the first
 * absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.ResourceIds;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContactItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AvatarView avatar;

  public final TextView nameView;

  public final TextView detailView;

  public final AppCompatImageView arrowIcon;

  /**
   * Looked up under the contactList view ID, the same ID other bindings in this package use for
   * their lists.
   */
  public final RecyclerView messageList;

  public final SmartRefreshLayout refreshLayout;

  private ContactItemBinding(LinearLayout rootView, AvatarView avatar, TextView nameView,
      TextView detailView, AppCompatImageView arrowIcon, RecyclerView messageList,
      SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.nameView = nameView;
    this.detailView = detailView;
    this.arrowIcon = arrowIcon;
    this.messageList = messageList;
    this.refreshLayout = refreshLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ContactItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise parent.addView fails.
   */
  public static ContactItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates unattached so the returned view is the layout root that bind casts; attachment, if
    // asked, happens on the next line.
    View root = inflater.inflate(ResourceIds.LayoutIds.contactItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ContactItemBinding bind(View rootView) {
    int id;
    // Lookups follow the order avatar, name, detail, arrow, list, refresh; if only arrowIcon is
    // missing, id holds its ID when the break reaches the throw.
    missingId: {
      id = ResourceIds.ViewIds.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.nameView;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.detailView;
      TextView detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.arrowIcon;
      AppCompatImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.contactList;
      RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout.
      return new ContactItemBinding((LinearLayout) rootView, avatar, nameView, detailView,
          arrowIcon, messageList, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
