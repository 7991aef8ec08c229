package app.ui.binding;

import android.widget.RelativeLayout;

import viewbinding.ViewBinding;

/**
 * Binding with a RelativeLayout root; nothing in this class assigns the root field.
 */
public final class RelativeRootBinding implements ViewBinding {
  private RelativeLayout root;

  @Override
  public RelativeLayout getRoot() {
    return root;
  }
}
