/*
 * Binds the switch_row layout: a LinearLayout root holding a toggle row, a SwitchCompat, a title,
 * an option row, three labels and an extra row, all required. inflate builds the view from
 * switch_row and passes it to bind. bind looks up each child once, in a fixed order, and stores
 * them in final fields, failing at the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.chat.uikit.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SwitchRowBinding implements ViewBinding {
  public final LinearLayout row1;

  public final SwitchCompat toggle;

  public final TextView title;

  public final LinearLayout row2;

  public final TextView label1;

  public final TextView label2;

  public final TextView label3;

  public final LinearLayout row3;

  private final LinearLayout root;

  private SwitchRowBinding(LinearLayout root, LinearLayout row1, SwitchCompat toggle, TextView title,
      LinearLayout row2, TextView label1, TextView label2, TextView label3, LinearLayout row3) {
    this.root = root;
    this.row1 = row1;
    this.toggle = toggle;
    this.title = title;
    this.row2 = row2;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.row3 = row3;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Eight nested lookups run in order: toggle_row, toggle_switch, option_title, option_row, then
   * first_label through third_label, then extra_row. id tracks the current lookup, so a layout
   * missing second_label, for example, throws with that name, and neither third_label nor
   * extra_row is looked up.
   */
  public static SwitchRowBinding bind(View view) {
    int id = R.id.toggle_row;
    LinearLayout row1 = (LinearLayout) ViewBindings.findChildViewById(view, id);
    if (row1 != null) {
      id = R.id.toggle_switch;
      SwitchCompat toggle = (SwitchCompat) ViewBindings.findChildViewById(view, id);
      if (toggle != null) {
        id = R.id.option_title;
        TextView title = (TextView) ViewBindings.findChildViewById(view, id);
        if (title != null) {
          // option_row here fills row2, and extra_row below fills row3. TwoRowBinding maps the
          // same two ids to its row1 and row2, so field names do not line up across the classes.
          id = R.id.option_row;
          LinearLayout row2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
          if (row2 != null) {
            id = R.id.first_label;
            TextView label1 = (TextView) ViewBindings.findChildViewById(view, id);
            if (label1 != null) {
              id = R.id.second_label;
              TextView label2 = (TextView) ViewBindings.findChildViewById(view, id);
              if (label2 != null) {
                id = R.id.third_label;
                TextView label3 = (TextView) ViewBindings.findChildViewById(view, id);
                if (label3 != null) {
                  id = R.id.extra_row;
                  LinearLayout row3 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                  if (row3 != null) {
                    return new SwitchRowBinding((LinearLayout) view, row1, toggle, title, row2,
                        label1, label2, label3, row3);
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

  public static SwitchRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SwitchRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so bind works on the switch_row root; parent must be non-null when
    // attachToParent is true.
    View view = inflater.inflate(R.layout.switch_row, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
