package app.ui.binding;

import android.widget.RelativeLayout;

import viewbinding.ViewBinding;

public final class RelativeRootBinding implements ViewBinding {
  /**
   * Nothing in this class assigns rootView, so getRoot returns null unless something outside it
   * sets the field.
   */
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
