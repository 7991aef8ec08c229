/*
 * Binds a layout holding one required RecyclerView. inflate loads it and calls bind, which finds
 * the list by the contactList ID. If the list is absent, bind throws a NullPointerException with
 * the resource name; otherwise it wraps the LinearLayout root and the list.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.uikit.ResourceIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListOnlyBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RecyclerView itemList;

  private ListOnlyBinding(LinearLayout rootView, RecyclerView itemList) {
    this.rootView = rootView;
    this.itemList = itemList;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ListOnlyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent with a null parent fails at parent.addView.
   */
  public static ListOnlyBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceIds.LayoutIds.listOnly, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListOnlyBinding bind(View rootView) {
    int id = ResourceIds.ViewIds.contactList;
    RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
    if (itemList == null) {
      // Only one ID is checked, so no labelled block is needed; the name comes from
      // getResourceName on the missing ID.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ListOnlyBinding((LinearLayout) rootView, itemList);
  }
}
