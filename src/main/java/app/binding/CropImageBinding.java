/*
 * Inflates the crop-image layout and binds its CropImageView child, giving typed access to it and
 * to the LinearLayout root. inflate calls inflateWithParent with no parent, which inflates and
 * hands the root to bind. bind looks the child up by id and throws a NullPointerException naming
 * the id if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.canhub.cropper.CropImageView;
import com.chat.base.BaseResources;

public final class CropImageBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final CropImageView cropImage;

  private CropImageBinding(@NonNull LinearLayout root, @NonNull CropImageView cropImage) {
    this.root = root;
    this.cropImage = cropImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static CropImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithParent(inflater, null, false);
  }

  @NonNull
  public static CropImageBinding inflateWithParent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so that this method decides attachment itself, while a
    // non-null parent still supplies layout params. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(BaseResources.layout.cropImage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropImageBinding bind(@NonNull View rootView) {
    // A missing view stores its id and leaves the block for the error below.
    int id;
    missingId: {
      CropImageView cropImage = androidx.viewbinding.ViewBindings.findChildViewById(rootView, BaseResources.id.cropImage);
      if (cropImage == null) {
        id = BaseResources.id.cropImage;
        break missingId;
      }
      // The root view must be a LinearLayout, or this cast throws ClassCastException.
      return new CropImageBinding((LinearLayout) rootView, cropImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
