/*
 * Inflates the progress-web layout and binds its ProgressBar and BridgeWebView children under a
 * LinearLayout root. inflate calls inflateWithParent with no parent, which inflates, optionally
 * attaches, and hands the root to bind. bind looks the children up by id in a fixed order and
 * throws a NullPointerException naming the first one that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chat.base.BaseResources;
import com.chat.base.jsbrigde.BridgeWebView;

public final class ProgressWebBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final BridgeWebView webView;

  private ProgressWebBinding(@NonNull LinearLayout root, @NonNull ProgressBar progressBar,
      @NonNull BridgeWebView webView) {
    this.root = root;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProgressWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static ProgressWebBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so that this method decides attachment itself, while a
    // non-null parent still supplies layout params. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(BaseResources.layout.progressWeb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressWebBinding bind(@NonNull View rootView) {
    // A missing view stores its id and leaves the block for the error below.
    int id;
    missingId: {
      // This lookup runs first, so if both views are absent the error names progressBar, not
      // webView.
      ProgressBar progressBar = androidx.viewbinding.ViewBindings.findChildViewById(rootView, BaseResources.id.progressBar);
      if (progressBar == null) {
        id = BaseResources.id.progressBar;
        break missingId;
      }
      BridgeWebView webView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, BaseResources.id.webView);
      if (webView == null) {
        id = BaseResources.id.webView;
        break missingId;
      }
      // The root view must be a LinearLayout, or this cast throws ClassCastException.
      return new ProgressWebBinding((LinearLayout) rootView, progressBar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
