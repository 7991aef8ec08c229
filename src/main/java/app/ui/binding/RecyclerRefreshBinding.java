/*
 * Binds a LinearLayout-rooted layout holding a list inside a refresh layout, three icons and a
 * text switcher. inflate builds the tree from the recyclerRefresh layout and passes it to bind.
 * bind resolves the six children by id in a fixed order and passes them to the private
 * constructor. A missing child stops the lookups and raises NullPointerException with that id's
 * resource name, so no partly filled binding is returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.ResourceIds;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class RecyclerRefreshBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppCompatImageView leadingIcon;

  /**
   * Bound from the recyclerView id; the field name differs from the id name.
   */
  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final AppCompatImageView trailingIcon;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final TextSwitcher messageSwitcher;

  /**
   * Private; only bind calls it, after every lookup has succeeded.
   */
  private RecyclerRefreshBinding(@NonNull LinearLayout root,
      @NonNull AppCompatImageView leadingIcon, @NonNull RecyclerView listView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull AppCompatImageView trailingIcon,
      @NonNull AppCompatImageView closeIcon, @NonNull TextSwitcher messageSwitcher) {
    this.root = root;
    this.leadingIcon = leadingIcon;
    this.listView = listView;
    this.refreshLayout = refreshLayout;
    this.trailingIcon = trailingIcon;
    this.closeIcon = closeIcon;
    this.messageSwitcher = messageSwitcher;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @NonNull
  public static RecyclerRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout's root rather than the parent. Attaching,
    // when asked for, happens next and requires a non-null parent.
    View root = inflater.inflate(ResourceIds.LayoutIds.recyclerRefresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if leadingIcon and the recyclerView id resolve but refreshLayout does not, id still
   * holds refreshLayout's id at the break and the message names it. trailingIcon, closeIcon and
   * messageSwitcher are not looked up.
   */
  @NonNull
  public static RecyclerRefreshBinding bind(@NonNull View rootView) {
    int id;
    // Any missing child view leaves the block and reports its id below.
    missingId: {
      id = ResourceIds.ViewIds.leadingIcon;
      AppCompatImageView leadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (leadingIcon == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.recyclerView;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.trailingIcon;
      AppCompatImageView trailingIcon = ViewBindings.findChildViewById(rootView, id);
      if (trailingIcon == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.closeIcon;
      AppCompatImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.messageSwitcher;
      TextSwitcher messageSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (messageSwitcher == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new RecyclerRefreshBinding((LinearLayout) rootView, leadingIcon, listView,
          refreshLayout, trailingIcon, closeIcon, messageSwitcher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
