/*
 * Implements ViewBinding by returning its private RelativeLayout field as the root.
 */
package app.ui.binding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class RelativeBinding implements ViewBinding {

  private RelativeLayout root;

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

}
