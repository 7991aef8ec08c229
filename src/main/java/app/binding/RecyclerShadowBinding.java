/*
 * Inflates the recycler-shadow layout and binds four children under a RelativeLayout root: an
 * image view, a content layout, a RecyclerView and a ShadowLayout. inflate calls inflateWithParent
 * with no parent, which inflates, optionally attaches and then calls bind. bind resolves each
 * child by id in declaration order and stops at the first missing one, throwing a
 * NullPointerException that carries that id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.BaseResources;
import com.chat.base.views.ShadowLayout;

public final class RecyclerShadowBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ShadowLayout shadowLayout;

  private RecyclerShadowBinding(@NonNull RelativeLayout root, @NonNull AppCompatImageView imageView,
      @NonNull RelativeLayout contentLayout, @NonNull RecyclerView recyclerView,
      @NonNull ShadowLayout shadowLayout) {
    this.root = root;
    this.imageView = imageView;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.shadowLayout = shadowLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static RecyclerShadowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static RecyclerShadowBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so that this method decides attachment itself, while a
    // non-null parent still supplies layout params. When attachToParent is true, parent must be
    // non-null, or addView below fails.
    View root = inflater.inflate(BaseResources.layout.recyclerShadow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerShadowBinding bind(@NonNull View rootView) {
    // A missing view stores its id and leaves the block for the error below.
    int id;
    missingId: {
      // Lookups run in the order imageView, contentLayout, recyclerView, shadowLayout. If, say,
      // contentLayout and shadowLayout are both absent, the error reports contentLayout only.
      AppCompatImageView imageView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, BaseResources.id.imageView);
      if (imageView == null) {
        id = BaseResources.id.imageView;
        break missingId;
      }
      RelativeLayout contentLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, BaseResources.id.contentLayout);
      if (contentLayout == null) {
        id = BaseResources.id.contentLayout;
        break missingId;
      }
      RecyclerView recyclerView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, BaseResources.id.recyclerView);
      if (recyclerView == null) {
        id = BaseResources.id.recyclerView;
        break missingId;
      }
      ShadowLayout shadowLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, BaseResources.id.shadowLayout);
      if (shadowLayout == null) {
        id = BaseResources.id.shadowLayout;
        break missingId;
      }
      // The root view must be a RelativeLayout, or this cast throws ClassCastException.
      return new RecyclerShadowBinding((RelativeLayout) rootView, imageView, contentLayout,
          recyclerView, shadowLayout);
    }
    // getResourceName turns the int id into a readable package:type/name string for the message,
    // and throws if the id is not a valid resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
