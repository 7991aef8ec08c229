/*
 * Binds the chat_header layout, a LinearLayout root holding a title, a content container, an icon,
 * two row containers and a subtitle, all required. Callers either go through inflate, which builds
 * the layout and passes it to bind, or call bind on a view built elsewhere. The object only stores
 * the views that were found and exposes them as final fields; the private constructor is reached
 * only after every lookup succeeds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.chat.uikit.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatHeaderBinding implements ViewBinding {
  public final TextView title;

  public final LinearLayout content;

  public final AppCompatImageView icon;

  public final LinearLayout row1;

  public final LinearLayout row2;

  public final TextView subtitle;

  private final LinearLayout root;

  private ChatHeaderBinding(LinearLayout root, TextView title, LinearLayout content,
      AppCompatImageView icon, LinearLayout row1, LinearLayout row2, TextView subtitle) {
    this.root = root;
    this.title = title;
    this.content = content;
    this.icon = icon;
    this.row1 = row1;
    this.row2 = row2;
    this.subtitle = subtitle;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Six lookups run in a fixed order, each nested under the previous success, and id is reassigned
   * before each one. On the first null, the thrown NullPointerException names that id; for
   * example, a layout with title, content and icon but no header_first_row reports
   * header_first_row, and the remaining two ids are never searched.
   */
  public static ChatHeaderBinding bind(View view) {
    int id = R.id.header_title;
    TextView title = (TextView) ViewBindings.findChildViewById(view, id);
    if (title != null) {
      id = R.id.header_content;
      LinearLayout content = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (content != null) {
        // icon_view is the same id that AvatarRowBinding binds, so renaming it in either layout
        // means updating both bindings.
        id = R.id.icon_view;
        AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(view, id);
        if (icon != null) {
          id = R.id.header_first_row;
          LinearLayout row1 = (LinearLayout) ViewBindings.findChildViewById(view, id);
          if (row1 != null) {
            id = R.id.header_second_row;
            LinearLayout row2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (row2 != null) {
              id = R.id.header_subtitle;
              TextView subtitle = (TextView) ViewBindings.findChildViewById(view, id);
              if (subtitle != null) {
                return new ChatHeaderBinding((LinearLayout) view, title, content, icon, row1,
                    row2, subtitle);
              }
            }
          }
        }
      }
    }
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static ChatHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ChatHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with false keeps the layout's own root as the returned view for bind, while a
    // non-null parent still supplies layout params. Any attaching happens just below.
    View view = inflater.inflate(R.layout.chat_header, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
