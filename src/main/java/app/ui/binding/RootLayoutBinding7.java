/*
 * Returns its LinearLayout root field, which no code here assigns, so it stays null.
 */
package app.ui.binding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class RootLayoutBinding7 implements ViewBinding {
  private LinearLayout root;

  @Override
  public LinearLayout getRoot() {
    return root;
  }
}
