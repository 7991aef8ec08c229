/*
 * Binds the settings layout, a LinearLayout root with twelve required children: three text views,
 * four row containers, four SwitchView toggles and a SmartRefreshLayout. inflate creates the view
 * and hands it to bind, which walks the ids in one fixed sequence and builds the object only after
 * all twelve are found. Fields, constructor parameters and lookups all share that same sequence,
 * so adding a view means adding it at the same position in all three places.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.base.ui.components.SwitchView;
import com.chat.uikit.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingsBinding implements ViewBinding {
  public final TextView title;

  public final LinearLayout row1;

  public final TextView label;

  public final LinearLayout row2;

  public final SwitchView switch1;

  public final SwitchView switch2;

  public final LinearLayout row3;

  public final LinearLayout row4;

  public final SmartRefreshLayout refreshLayout;

  public final SwitchView switch3;

  public final TextView caption;

  public final SwitchView switch4;

  private final LinearLayout root;

  private SettingsBinding(LinearLayout root, TextView title, LinearLayout row1, TextView label,
      LinearLayout row2, SwitchView switch1, SwitchView switch2, LinearLayout row3,
      LinearLayout row4, SmartRefreshLayout refreshLayout, SwitchView switch3, TextView caption,
      SwitchView switch4) {
    this.root = root;
    this.title = title;
    this.row1 = row1;
    this.label = label;
    this.row2 = row2;
    this.switch1 = switch1;
    this.switch2 = switch2;
    this.row3 = row3;
    this.row4 = row4;
    this.refreshLayout = refreshLayout;
    this.switch3 = switch3;
    this.caption = caption;
    this.switch4 = switch4;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Checks twelve ids in a nested chain, reassigning id before each lookup so the exception names
   * the first that fails. For example, with everything present up to settings_fourth_row but no
   * refresh_layout, the message names refresh_layout, and third_switch, settings_caption and
   * fourth_switch are never searched. A view of the wrong type under any id throws
   * ClassCastException instead.
   */
  public static SettingsBinding bind(View view) {
    int id = R.id.settings_title;
    TextView title = (TextView) ViewBindings.findChildViewById(view, id);
    if (title != null) {
      id = R.id.settings_first_row;
      LinearLayout row1 = (LinearLayout) ViewBindings.findChildViewById(view, id);
      if (row1 != null) {
        id = R.id.settings_label;
        TextView label = (TextView) ViewBindings.findChildViewById(view, id);
        if (label != null) {
          id = R.id.settings_second_row;
          LinearLayout row2 = (LinearLayout) ViewBindings.findChildViewById(view, id);
          if (row2 != null) {
            // The switch lookups are interleaved with rows, the refresh layout and the caption
            // rather than grouped together. The order matters only for which id the error reports
            // first.
            id = R.id.first_switch;
            SwitchView switch1 = (SwitchView) ViewBindings.findChildViewById(view, id);
            if (switch1 != null) {
              id = R.id.second_switch;
              SwitchView switch2 = (SwitchView) ViewBindings.findChildViewById(view, id);
              if (switch2 != null) {
                id = R.id.settings_third_row;
                LinearLayout row3 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if (row3 != null) {
                  id = R.id.settings_fourth_row;
                  LinearLayout row4 = (LinearLayout) ViewBindings.findChildViewById(view, id);
                  if (row4 != null) {
                    // refresh_layout is the same id that ChatListBinding and SearchListBinding
                    // bind, so renaming it touches all three classes.
                    id = R.id.refresh_layout;
                    SmartRefreshLayout refreshLayout =
                        (SmartRefreshLayout) ViewBindings.findChildViewById(view, id);
                    if (refreshLayout != null) {
                      id = R.id.third_switch;
                      SwitchView switch3 = (SwitchView) ViewBindings.findChildViewById(view, id);
                      if (switch3 != null) {
                        id = R.id.settings_caption;
                        TextView caption = (TextView) ViewBindings.findChildViewById(view, id);
                        if (caption != null) {
                          id = R.id.fourth_switch;
                          SwitchView switch4 =
                              (SwitchView) ViewBindings.findChildViewById(view, id);
                          if (switch4 != null) {
                            return new SettingsBinding((LinearLayout) view, title, row1, label,
                                row2, switch1, switch2, row3, row4, refreshLayout, switch3,
                                caption, switch4);
                          }
                        }
                      }
                    }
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

  public static SettingsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SettingsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with false returns the settings root itself for bind, while parent, if given,
    // still supplies layout params. Adding to parent happens only when attachToParent is true, and
    // in that case parent must not be null.
    View view = inflater.inflate(R.layout.settings, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }
}
