/*
 * Binds a layout that combines a quick side bar, its tips view, and two RecyclerViews found by the
 * contactList and friendList IDs. inflate loads the layout, optionally adds it to parent, and
 * calls bind. bind requires all four views, casts the root to LinearLayout and passes them to the
 * private constructor, or throws a NullPointerException naming the first missing resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.views.sidebar.QuickSideBarTipsView;
import com.chat.base.views.sidebar.QuickSideBarView;
import com.chat.uikit.ResourceIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SideBarListBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final QuickSideBarTipsView sideBarTips;

  public final QuickSideBarView sideBar;

  public final RecyclerView contactList;

  public final RecyclerView friendList;

  /**
   * Called only from bind, once all four views are known to be non-null.
   */
  private SideBarListBinding(LinearLayout rootView, QuickSideBarTipsView sideBarTips,
      QuickSideBarView sideBar, RecyclerView contactList, RecyclerView friendList) {
    this.rootView = rootView;
    this.sideBarTips = sideBarTips;
    this.sideBar = sideBar;
    this.contactList = contactList;
    this.friendList = friendList;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SideBarListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SideBarListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so the result is the layout root, not parent; addView below
    // attaches it when requested.
    View root = inflater.inflate(ResourceIds.LayoutIds.sideBarList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SideBarListBinding bind(View rootView) {
    int id;
    // Lookups run in the order sideBarTips, sideBar, contactList, friendList, so only the earliest
    // absent view is reported; with sideBar and friendList both missing, the message names
    // sideBar.
    missingId: {
      id = ResourceIds.ViewIds.sideBarTips;
      QuickSideBarTipsView sideBarTips = ViewBindings.findChildViewById(rootView, id);
      if (sideBarTips == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.sideBar;
      QuickSideBarView sideBar = ViewBindings.findChildViewById(rootView, id);
      if (sideBar == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.contactList;
      RecyclerView contactList = ViewBindings.findChildViewById(rootView, id);
      if (contactList == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.friendList;
      RecyclerView friendList = ViewBindings.findChildViewById(rootView, id);
      if (friendList == null) {
        break missingId;
      }

      return new SideBarListBinding((LinearLayout) rootView, sideBarTips, sideBar, contactList,
          friendList);
    }
    // Converts the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
