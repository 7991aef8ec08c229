/*
 * Binds the two_row layout to a title and two row containers under a LinearLayout root. inflate
 * builds the view and delegates to bind, which creates the object only when all three children
 * exist.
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

public final class TwoRowBinding implements ViewBinding {
  public final TextView title;

  public final LinearLayout row1;

  public final LinearLayout row2;

  private final LinearLayout root;

  private TwoRowBinding(LinearLayout root, TextView title, LinearLayout row1, LinearLayout row2) {
    this.root = root;
    this.title = title;
    this.row1 = row1;
    this.row2 = row2;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Resolves two_row_title, option_row and extra_row in order. If extra_row is absent, for
   * example, id holds extra_row and the exception names it. row1 and row2 come from ids that
   * SwitchRowBinding also uses.
   */
  public static TwoRowBinding bind(View view) {
    int id = R.id.two_row_title;
    TextView title = (TextView) ViewBindings.findChildViewById(view, id);
    if (title != null) {
      id = R.id.option_row;
      LinearLayout row1 = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (row1 != null) {
        id = R.id.extra_row;
        LinearLayout row2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (row2 != null) {
          return new TwoRowBinding((LinearLayout) view, title, row1, row2);
        }
      }
    }
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static TwoRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TwoRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated with false so the returned view is the two_row root; attaching follows only on
    // request.
    View view = inflater.inflate(R.layout.two_row, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
