/*
 * Binds the search_list layout to three required children: a RecyclerView, a SmartRefreshLayout
 * and a search input, under a LinearLayout root. inflate builds the layout and passes it to bind.
 * bind resolves the children in order and constructs the object only when all three are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.uikit.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchListBinding implements ViewBinding {
  public final RecyclerView list;

  public final SmartRefreshLayout refreshLayout;

  public final AppCompatEditText searchInput;

  private final LinearLayout root;

  private SearchListBinding(LinearLayout root, RecyclerView list, SmartRefreshLayout refreshLayout,
      AppCompatEditText searchInput) {
    this.root = root;
    this.list = list;
    this.refreshLayout = refreshLayout;
    this.searchInput = searchInput;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Searches recycler_view, then refresh_layout, then search_input. If refresh_layout is absent,
   * for example, id still holds that value, the exception names it, and search_input is never
   * looked up. These ids are shared with ChatListBinding.
   */
  public static SearchListBinding bind(View view) {
    int id = R.id.recycler_view;
    RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(view, id);
    if (list != null) {
      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout =
          (SmartRefreshLayout) ViewBindings.findChildViewById(view, id);
      if (refreshLayout != null) {
        id = R.id.search_input;
        AppCompatEditText searchInput =
            (AppCompatEditText) ViewBindings.findChildViewById(view, id);
        if (searchInput != null) {
          return new SearchListBinding((LinearLayout) view, list, refreshLayout, searchInput);
        }
      }
    }
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static SearchListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SearchListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so bind receives the search_list root; a true attachToParent then needs
    // a non-null parent.
    View view = inflater.inflate(R.layout.search_list, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
