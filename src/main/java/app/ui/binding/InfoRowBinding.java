/*
 * Binds the info row layout, whose LinearLayout root holds three text views and three nested
 * containers. inflate builds the tree from the infoRow layout and passes it to bind. bind looks up
 * the six children in a fixed order and builds the binding only if all are found; otherwise it
 * throws NullPointerException naming the first missing id. The public fields are final and are set
 * once by the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.ResourceIds;

public final class InfoRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final LinearLayout leftContainer;

  @NonNull
  public final LinearLayout centerContainer;

  @NonNull
  public final LinearLayout rightContainer;

  /**
   * Private, and reached only from bind after every lookup has returned non-null.
   */
  private InfoRowBinding(@NonNull LinearLayout root, @NonNull TextView titleText,
      @NonNull TextView valueText, @NonNull TextView hintText,
      @NonNull LinearLayout leftContainer, @NonNull LinearLayout centerContainer,
      @NonNull LinearLayout rightContainer) {
    this.root = root;
    this.titleText = titleText;
    this.valueText = valueText;
    this.hintText = hintText;
    this.leftContainer = leftContainer;
    this.centerContainer = centerContainer;
    this.rightContainer = rightContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Shortcut that inflates with no parent and no attaching, leaving layout params unset.
   */
  @NonNull
  public static InfoRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed for layout params but attach is false. Attaching happens below, so the
    // returned root is the inflated row itself. A true attachToParent with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(ResourceIds.LayoutIds.infoRow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step assigns id before its lookup, so the break leaves id on the failing view. For
   * example, a missing valueText stops the walk after titleText, and the message reports
   * valueText.
   */
  @NonNull
  public static InfoRowBinding bind(@NonNull View rootView) {
    int id;
    // Any missing child view leaves the block and reports its id below.
    missingId: {
      id = ResourceIds.ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.valueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.leftContainer;
      LinearLayout leftContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftContainer == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.centerContainer;
      LinearLayout centerContainer = ViewBindings.findChildViewById(rootView, id);
      if (centerContainer == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.rightContainer;
      LinearLayout rightContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightContainer == null) {
        break missingId;
      }

      return new InfoRowBinding((LinearLayout) rootView, titleText, valueText, hintText,
          leftContainer, centerContainer, rightContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
