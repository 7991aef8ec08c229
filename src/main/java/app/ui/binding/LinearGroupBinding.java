/*
 * Implements ViewBinding by returning its private LinearLayout field as the root.
 */
package app.ui.binding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class LinearGroupBinding implements ViewBinding {

  private LinearLayout root;

  @Override
  public LinearLayout getRoot() {
    return root;
  }

}
