/*
 * Implements ViewBinding by returning its private FrameLayout field as the root.
 */
package app.ui.binding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FrameItemBinding implements ViewBinding {

  private FrameLayout root;

  @Override
  public FrameLayout getRoot() {
    return root;
  }

}
