/*
 * Exposes a SwipeBackLayout as the root of a view binding through the ViewBinding getRoot method.
 */
package app.binding;

import androidx.annotation.NonNull;

import com.chat.base.views.swipeback.SwipeBackLayout;

public final class SwipeBackBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private SwipeBackLayout root;

  @Override
  @NonNull
  public SwipeBackLayout getRoot() {
    return root;
  }
}
