/*
 * Exposes a RelativeLayout as the root of a view binding through ViewBinding's getRoot method.
 */
package app.binding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

public final class RelativeBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private RelativeLayout root;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }
}
