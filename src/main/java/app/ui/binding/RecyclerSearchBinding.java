/*
 * Binds a search layout with a LinearLayout root, a list, a text input and a footer container.
 * inflate builds the tree from the recyclerSearch layout and hands it to bind. bind finds the
 * three children by id and builds the binding, or throws NullPointerException naming the first id
 * it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.ResourceIds;

public final class RecyclerSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatEditText searchInput;

  /**
   * Bound from the searchFooter id.
   */
  @NonNull
  public final LinearLayout footerContainer;

  private RecyclerSearchBinding(@NonNull LinearLayout root, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatEditText searchInput, @NonNull LinearLayout footerContainer) {
    this.root = root;
    this.recyclerView = recyclerView;
    this.searchInput = searchInput;
    this.footerContainer = footerContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static RecyclerSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below rather than by inflate, so the inflated root is what bind
    // receives. A true attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(ResourceIds.LayoutIds.recyclerSearch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order is recyclerView, searchInput, searchFooter. If searchInput is missing, id holds its
   * value at the break and searchFooter is never looked up.
   */
  @NonNull
  public static RecyclerSearchBinding bind(@NonNull View rootView) {
    int id;
    // Any missing child view leaves the block and reports its id below.
    missingId: {
      id = ResourceIds.ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.searchInput;
      AppCompatEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.searchFooter;
      LinearLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
      if (footerContainer == null) {
        break missingId;
      }

      return new RecyclerSearchBinding((LinearLayout) rootView, recyclerView, searchInput,
          footerContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
