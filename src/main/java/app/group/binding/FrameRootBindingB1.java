/*
 * Implements ViewBinding by returning the FrameLayout held in its private root field as the
 * binding's root view.
 */
package app.group.binding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrameRootBindingB1 implements ViewBinding {
  @NonNull
  private FrameLayout root;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }
}
