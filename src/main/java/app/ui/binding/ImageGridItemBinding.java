/*
 * Binds the image_grid_item layout: a LinearLayout root holding three image views, each paired
 * with a LinearLayout container, all exposed as public final fields. Callers get a binding either
 * from inflate, which creates the layout and then binds it, or from bind on an existing root. Both
 * paths require all six children to be found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.R;

public final class ImageGridItemBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final AppCompatImageView firstImage;

  @NonNull public final LinearLayout firstContainer;

  @NonNull public final AppCompatImageView secondImage;

  @NonNull public final LinearLayout secondContainer;

  @NonNull public final AppCompatImageView thirdImage;

  @NonNull public final LinearLayout thirdContainer;

  private ImageGridItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView firstImage, @NonNull LinearLayout firstContainer,
      @NonNull AppCompatImageView secondImage, @NonNull LinearLayout secondContainer,
      @NonNull AppCompatImageView thirdImage, @NonNull LinearLayout thirdContainer) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.firstContainer = firstContainer;
    this.secondImage = secondImage;
    this.secondContainer = secondContainer;
    this.thirdImage = thirdImage;
    this.thirdContainer = thirdContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the new root while still using the parent to build
    // its layout params; attaching, when asked, happens afterwards through addView.
    View root = inflater.inflate(R.layout.image_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageGridItemBinding bind(@NonNull View rootView) {
    int id;
    // Search order is first image, first container, then the second and third pairs. A break
    // leaves id on the first absent child, so only that one is reported even if later ones are
    // absent too.
    missingId: {
      id = R.id.first_image;
      AppCompatImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.first_container;
      LinearLayout firstContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstContainer == null) {
        break missingId;
      }

      id = R.id.second_image;
      AppCompatImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.second_container;
      LinearLayout secondContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondContainer == null) {
        break missingId;
      }

      id = R.id.third_image;
      AppCompatImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.third_container;
      LinearLayout thirdContainer = ViewBindings.findChildViewById(rootView, id);
      if (thirdContainer == null) {
        break missingId;
      }

      // Three image views and three containers share types, so the argument order here must match
      // the constructor's parameter order; a swap would compile but bind the wrong views.
      return new ImageGridItemBinding((LinearLayout) rootView, firstImage, firstContainer,
          secondImage, secondContainer, thirdImage, thirdContainer);
    }
    // The id's resource name is appended to the message so the failure names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
