/*
 * Binds the chat-list layout: title and subtitle, a list inside a refresh layout, a search field
 * with icon, and a tab strip. The inflate overloads produce the root view and delegate to bind.
 * bind resolves eight children in a fixed order and returns a binding only when every one is
 * present, so callers never see a null field. Otherwise it throws, naming the first missing id.
 * The root view is cast to LinearLayout and is what getRoot returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.ResourceIds;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ChatListBinding2 implements ViewBinding {

  private final LinearLayout rootLayout;

  public final TextView titleText;

  public final TextView subtitleText;

  public final RecyclerView recyclerView;

  public final SmartRefreshLayout refreshLayout;

  public final AppCompatEditText inputEditText;

  public final AppCompatImageView searchIcon;

  public final LinearLayout tabContainer;

  public final TabLayout tabLayout;

  private ChatListBinding2(
      final LinearLayout rootLayout,
      final TextView titleText,
      final TextView subtitleText,
      final RecyclerView recyclerView,
      final SmartRefreshLayout refreshLayout,
      final AppCompatEditText inputEditText,
      final AppCompatImageView searchIcon,
      final LinearLayout tabContainer,
      final TabLayout tabLayout) {
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.inputEditText = inputEditText;
    this.searchIcon = searchIcon;
    this.tabContainer = tabContainer;
    this.tabLayout = tabLayout;
  }

  public static ChatListBinding2 bind(final View view) {
    // resId tracks the id being looked up, so when a lookup returns null the code below can report
    // exactly that id.
    int resId = ResourceIds.ViewIds.list_title_text;
    final TextView titleText = ViewBindings.findChildViewById(view, resId);
    if (titleText != null) {
      resId = ResourceIds.ViewIds.list_subtitle_text;
      final TextView subtitleText = ViewBindings.findChildViewById(view, resId);
      if (subtitleText != null) {
        // recycler_view and input_edit_text are the same id constants ChatInputBinding2 uses; each
        // lookup only searches the descendants of the given view, so the two layouts are resolved
        // separately.
        resId = ResourceIds.ViewIds.recycler_view;
        final RecyclerView recyclerView = ViewBindings.findChildViewById(view, resId);
        if (recyclerView != null) {
          resId = ResourceIds.ViewIds.refresh_layout;
          final SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(view, resId);
          if (refreshLayout != null) {
            resId = ResourceIds.ViewIds.input_edit_text;
            final AppCompatEditText inputEditText = ViewBindings.findChildViewById(view, resId);
            if (inputEditText != null) {
              resId = ResourceIds.ViewIds.search_icon;
              final AppCompatImageView searchIcon = ViewBindings.findChildViewById(view, resId);
              if (searchIcon != null) {
                resId = ResourceIds.ViewIds.tab_container;
                final LinearLayout tabContainer = ViewBindings.findChildViewById(view, resId);
                if (tabContainer != null) {
                  resId = ResourceIds.ViewIds.tab_layout;
                  final TabLayout tabLayout = ViewBindings.findChildViewById(view, resId);
                  if (tabLayout != null) {
                    // The cast of view requires the inflated root to be a LinearLayout; any other
                    // class throws ClassCastException.
                    return new ChatListBinding2((LinearLayout) view, titleText, subtitleText,
                        recyclerView, refreshLayout, inputEditText, searchIcon, tabContainer, tabLayout);
                  }
                }
              }
            }
          }
        }
      }
    }
    // Only reached on a failed lookup; if tab_layout is missing, resId was last set to that id, so
    // the message names tab_layout.
    final String resourceName = view.getResources().getResourceName(resId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static ChatListBinding2 inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ChatListBinding2 inflate(
      final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
    // Inflated without attaching, so parent, if given, contributes only layout params.
    final View root = inflater.inflate(ResourceIds.LayoutIds.chat_list_layout, parent, false);
    // A null parent with attachToParent true would call addView on null, so callers must pass a
    // parent in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }
}
