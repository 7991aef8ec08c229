/*
 * Binds a layout with a quick side bar and its tips view, a contact RecyclerView, a
 * SmartRefreshLayout, back and clear image buttons, and a title text. inflate loads the layout,
 * may add it to parent, and delegates to bind. bind requires all seven views in declaration order
 * and wraps them with the LinearLayout root. Any missing view stops binding with a
 * NullPointerException carrying that view's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.views.sidebar.QuickSideBarTipsView;
import com.chat.base.views.sidebar.QuickSideBarView;
import com.chat.uikit.ResourceIds;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SideBarRefreshBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final QuickSideBarTipsView sideBarTips;

  public final QuickSideBarView sideBar;

  public final RecyclerView contactList;

  public final SmartRefreshLayout refreshLayout;

  public final AppCompatImageView backButton;

  public final AppCompatImageView clearButton;

  /**
   * Filled from the view with ID titleText, so the layout must declare titleText for this field.
   */
  public final TextView titleView;

  /**
   * Private; bind is the only caller and supplies all seven views non-null.
   */
  private SideBarRefreshBinding(LinearLayout rootView, QuickSideBarTipsView sideBarTips,
      QuickSideBarView sideBar, RecyclerView contactList, SmartRefreshLayout refreshLayout,
      AppCompatImageView backButton, AppCompatImageView clearButton, TextView titleView) {
    this.rootView = rootView;
    this.sideBarTips = sideBarTips;
    this.sideBar = sideBar;
    this.contactList = contactList;
    this.refreshLayout = refreshLayout;
    this.backButton = backButton;
    this.clearButton = clearButton;
    this.titleView = titleView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SideBarRefreshBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, because addView is called on it.
   */
  public static SideBarRefreshBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attachment is false here so that inflate returns the layout root, which bind needs, rather
    // than parent.
    View root = inflater.inflate(ResourceIds.LayoutIds.sideBarRefresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SideBarRefreshBinding bind(View rootView) {
    int id;
    // Seven lookups run in order, and the first null breaks out with id naming that view; with
    // backButton missing, clearButton and titleText are never looked up.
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

      id = ResourceIds.ViewIds.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.backButton;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.clearButton;
      AppCompatImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.titleText;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Casting rootView fails with ClassCastException when the root is not a LinearLayout, even
      // though all children were found.
      return new SideBarRefreshBinding((LinearLayout) rootView, sideBarTips, sideBar, contactList,
          refreshLayout, backButton, clearButton, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
