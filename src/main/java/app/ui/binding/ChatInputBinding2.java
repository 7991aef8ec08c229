/*
 * Binds the chat-input layout to typed fields for its image, content layout, list, send button and
 * text field. An inflate call inflates the layout and hands the root to bind. bind looks the five
 * children up in order and only constructs the binding once all of them are found. A missing view
 * ends in an exception that names its id, and the root must be a LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.ResourceIds;

public final class ChatInputBinding2 implements ViewBinding {

  private final LinearLayout rootLayout;

  public final AppCompatImageView imageView;

  public final LinearLayout contentLayout;

  public final RecyclerView recyclerView;

  public final Button sendButton;

  public final AppCompatEditText inputEditText;

  private ChatInputBinding2(
      final LinearLayout rootLayout,
      final AppCompatImageView imageView,
      final LinearLayout contentLayout,
      final RecyclerView recyclerView,
      final Button sendButton,
      final AppCompatEditText inputEditText) {
    this.rootLayout = rootLayout;
    this.imageView = imageView;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.sendButton = sendButton;
    this.inputEditText = inputEditText;
  }

  public static ChatInputBinding2 bind(final View view) {
    // Each lookup overwrites resId, so after a failure it identifies the first child that was not
    // found.
    int resId = ResourceIds.ViewIds.image_view;
    final AppCompatImageView imageView = ViewBindings.findChildViewById(view, resId);
    if (imageView != null) {
      resId = ResourceIds.ViewIds.content_layout;
      final LinearLayout contentLayout = ViewBindings.findChildViewById(view, resId);
      if (contentLayout != null) {
        resId = ResourceIds.ViewIds.recycler_view;
        final RecyclerView recyclerView = ViewBindings.findChildViewById(view, resId);
        if (recyclerView != null) {
          resId = ResourceIds.ViewIds.send_button;
          final Button sendButton = ViewBindings.findChildViewById(view, resId);
          if (sendButton != null) {
            resId = ResourceIds.ViewIds.input_edit_text;
            final AppCompatEditText inputEditText = ViewBindings.findChildViewById(view, resId);
            if (inputEditText != null) {
              // Casting view here throws ClassCastException when the root is a different layout
              // class.
              return new ChatInputBinding2((LinearLayout) view, imageView, contentLayout,
                  recyclerView, sendButton, inputEditText);
            }
          }
        }
      }
    }
    // If input_edit_text alone is missing, resId holds that id and the message reports its
    // resource name.
    final String resourceName = view.getResources().getResourceName(resId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static ChatInputBinding2 inflate(final LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a parent and is never attached.
    return inflate(inflater, null, false);
  }

  public static ChatInputBinding2 inflate(
      final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
    // The layout is never attached by the inflater; parent only supplies layout params, and
    // addView below attaches it when asked.
    final View root = inflater.inflate(ResourceIds.LayoutIds.chat_input_layout, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }
}
