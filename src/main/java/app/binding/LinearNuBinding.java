/*
 * Exposes a LinearLayout as the root of a view binding through ViewBinding's getRoot.
 */
package app.binding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public final class LinearNuBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
