/*
 * Exposes a FrameLayout as the root of a view binding through ViewBinding's getRoot.
 */
package app.binding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public final class FrameSigmaBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private FrameLayout root;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }
}
