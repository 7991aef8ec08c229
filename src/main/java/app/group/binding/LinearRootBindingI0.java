/*
 * Implements ViewBinding by returning the LinearLayout held in its private root field as the
 * binding's root view.
 */
package app.group.binding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LinearRootBindingI0 implements ViewBinding {
  @NonNull
  private LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
