/*
 * Offers just a LinearLayout root via getRoot; no child view fields, no inflate or bind methods.
 */
package app.ui.binding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class HeaderBinding implements ViewBinding {
  @NonNull private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
