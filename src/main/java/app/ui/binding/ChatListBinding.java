/*
 * Binds the chat_list layout and exposes eight required views: title and subtitle text, a
 * RecyclerView, a SmartRefreshLayout, a FrameLayout container, a search field, a filter icon and a
 * TabLayout. inflate builds the layout from chat_list and passes it to bind, which resolves every
 * child by id before it constructs the object. Because the constructor is private and called only
 * after all checks pass, every binding that exists has all eight fields non-null and a
 * LinearLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.uikit.R;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatListBinding implements ViewBinding {
  public final TextView title;

  public final TextView subtitle;

  public final RecyclerView list;

  public final SmartRefreshLayout refreshLayout;

  public final FrameLayout container;

  public final AppCompatEditText searchInput;

  public final AppCompatImageView filterIcon;

  public final TabLayout tabs;

  private final LinearLayout root;

  private ChatListBinding(LinearLayout root, TextView title, TextView subtitle, RecyclerView list,
      SmartRefreshLayout refreshLayout, FrameLayout container, AppCompatEditText searchInput,
      AppCompatImageView filterIcon, TabLayout tabs) {
    this.root = root;
    this.title = title;
    this.subtitle = subtitle;
    this.list = list;
    this.refreshLayout = refreshLayout;
    this.container = container;
    this.searchInput = searchInput;
    this.filterIcon = filterIcon;
    this.tabs = tabs;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Resolves title, subtitle, recycler_view, refresh_layout, list_container, search_input,
   * filter_icon and tab_layout in that order. The first null ends the chain, and the exception
   * names the id held at that moment. Each cast assumes the view under that id has the declared
   * type, and a mismatch throws ClassCastException rather than the missing-view error.
   */
  public static ChatListBinding bind(View view) {
    int id = R.id.list_title;
    TextView title = (TextView) ViewBindings.findChildViewById(view, id);
    if (title != null) {
      id = R.id.list_subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(view, id);
      if (subtitle != null) {
        // The recycler_view, refresh_layout and search_input ids are shared with
        // SearchListBinding, so renaming any of them affects both classes.
        id = R.id.recycler_view;
        RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (list != null) {
          id = R.id.refresh_layout;
          SmartRefreshLayout refreshLayout =
              (SmartRefreshLayout) ViewBindings.findChildViewById(view, id);
          if (refreshLayout != null) {
            id = R.id.list_container;
            FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(view, id);
            if (container != null) {
              id = R.id.search_input;
              AppCompatEditText searchInput =
                  (AppCompatEditText) ViewBindings.findChildViewById(view, id);
              if (searchInput != null) {
                id = R.id.filter_icon;
                AppCompatImageView filterIcon =
                    (AppCompatImageView) ViewBindings.findChildViewById(view, id);
                if (filterIcon != null) {
                  id = R.id.tab_layout;
                  TabLayout tabs = (TabLayout) ViewBindings.findChildViewById(view, id);
                  if (tabs != null) {
                    return new ChatListBinding((LinearLayout) view, title, subtitle, list,
                        refreshLayout, container, searchInput, filterIcon, tabs);
                  }
                }
              }
            }
          }
        }
      }
    }
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static ChatListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ChatListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached so bind gets the chat_list root itself; when
    // attachToParent is true, it is then added to parent, which must be non-null.
    View view = inflater.inflate(R.layout.chat_list, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
