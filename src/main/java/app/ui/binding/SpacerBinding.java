/*
 * Carries only a LinearLayout root returned by getRoot; has no child views, inflate or bind.
 */
package app.ui.binding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SpacerBinding implements ViewBinding {
  @NonNull private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
