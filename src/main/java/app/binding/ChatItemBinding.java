/*
 * Exposes a ChatItemView as the root of a view binding through the ViewBinding getRoot contract.
 */
package app.binding;

import androidx.annotation.NonNull;

import com.chat.base.views.ChatItemView;

public final class ChatItemBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private ChatItemView root;

  @Override
  @NonNull
  public ChatItemView getRoot() {
    return root;
  }
}
