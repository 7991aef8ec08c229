/*
 * Binds the menu_row layout: a LinearLayout root with one title and four row containers, all
 * required. inflate creates the view and delegates to bind, which validates each child before the
 * private constructor stores them.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.uikit.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MenuRowBinding implements ViewBinding {
  public final TextView title;

  public final LinearLayout row1;

  public final LinearLayout row2;

  public final LinearLayout row3;

  public final LinearLayout row4;

  private final LinearLayout root;

  private MenuRowBinding(LinearLayout root, TextView title, LinearLayout row1, LinearLayout row2,
      LinearLayout row3, LinearLayout row4) {
    this.root = root;
    this.title = title;
    this.row1 = row1;
    this.row2 = row2;
    this.row3 = row3;
    this.row4 = row4;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Looks up menu_title and then the first through fourth rows, nesting each check. For example,
   * if menu_third_row is absent, id holds that value when the chain breaks, the exception names
   * it, and menu_fourth_row is never looked up.
   */
  public static MenuRowBinding bind(View view) {
    int id = R.id.menu_title;
    TextView title = (TextView) ViewBindings.findChildViewById(view, id);
    if (title != null) {
      id = R.id.menu_first_row;
      LinearLayout row1 = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (row1 != null) {
        id = R.id.menu_second_row;
        LinearLayout row2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (row2 != null) {
          id = R.id.menu_third_row;
          LinearLayout row3 = (LinearLayout) ViewBindings.findChildViewById(view, id);
          if (row3 != null) {
            id = R.id.menu_fourth_row;
            LinearLayout row4 = (LinearLayout) ViewBindings.findChildViewById(view, id);
            if (row4 != null) {
              return new MenuRowBinding((LinearLayout) view, title, row1, row2, row3, row4);
            }
          }
        }
      }
    }
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static MenuRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MenuRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with false keeps the returned view as the layout root for bind; attaching, if
    // asked for, follows.
    View view = inflater.inflate(R.layout.menu_row, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
