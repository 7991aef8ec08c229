/*
 * Wraps an inflated avatar_row layout, whose root must be a LinearLayout, and keeps direct
 * references to five required child views so callers skip repeated lookups. Either inflate
 * overload builds the layout and hands it to bind, or bind can be called on a view inflated
 * elsewhere. bind checks each child in a fixed order and stops at the first one it cannot find, so
 * a binding object exists only when every field is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AvatarRowBinding implements ViewBinding {
  public final AvatarView avatar;

  public final TextView name;

  public final TextView detail;

  public final AppCompatImageView icon;

  public final LinearLayout actionRow;

  private final LinearLayout root;

  private AvatarRowBinding(LinearLayout root, AvatarView avatar, TextView name, TextView detail,
      AppCompatImageView icon, LinearLayout actionRow) {
    this.root = root;
    this.avatar = avatar;
    this.name = name;
    this.detail = detail;
    this.icon = icon;
    this.actionRow = actionRow;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Looks up avatar, name, detail, icon and action row in that order. id always holds the last id
   * tried, so the exception names the first child that is absent; for example, a layout lacking
   * detail_text reports the full resource name of detail_text. The root cast throws
   * ClassCastException if view is not a LinearLayout.
   */
  public static AvatarRowBinding bind(View view) {
    int id = R.id.avatar_view;
    AvatarView avatar = (AvatarView) ViewBindings.findChildViewById(view, id);
    if (avatar != null) {
      id = R.id.name_text;
      TextView name = (TextView) ViewBindings.findChildViewById(view, id);
      if (name != null) {
        id = R.id.detail_text;
        TextView detail = (TextView) ViewBindings.findChildViewById(view, id);
        if (detail != null) {
          id = R.id.icon_view;
          AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
          if (icon != null) {
            id = R.id.action_row;
            LinearLayout actionRow = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (actionRow != null) {
              return new AvatarRowBinding((LinearLayout) view, avatar, name, detail, icon,
                  actionRow);
            }
          }
        }
      }
    }
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static AvatarRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AvatarRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View view = inflater.inflate(R.layout.avatar_row, parent, false);
    // Attaching is done here, after inflating with false, because inflating with true would return
    // the parent instead of the layout root and bind would search the wrong view. Passing true
    // with a null parent throws on addView.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
