package app.ui.binding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Binding with a RelativeLayout root; nothing in this class assigns the root field.
 */
public final class RelativeRootBinding implements ViewBinding {
  /**
   * Nothing in this class assigns root, so getRoot returns null unless something outside it
   * sets the field.
   */
  private RelativeLayout root;

  @Override
  public RelativeLayout getRoot() {
    return root;
  }
}
