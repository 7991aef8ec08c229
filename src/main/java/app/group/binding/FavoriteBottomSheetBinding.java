/*
 * Binds dialog_favorite_bottom_sheet, a LinearLayout holding close and title texts, an empty-state
 * layout, a loading ProgressBar and a recyclerView. inflate produces the tree and hands it to
 * bind. bind resolves the five children in order and throws a NullPointerException naming the
 * first one that is missing.
 */
package app.group.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardelia.rayway.R;

public final class FavoriteBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView closeTv;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleTv;

  private FavoriteBottomSheetBinding(@NonNull LinearLayout root, @NonNull TextView closeTv,
      @NonNull LinearLayout emptyLayout, @NonNull ProgressBar loadingView,
      @NonNull RecyclerView recyclerView, @NonNull TextView titleTv) {
    this.root = root;
    this.closeTv = closeTv;
    this.emptyLayout = emptyLayout;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FavoriteBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FavoriteBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView means bind receives the sheet's root. Passing
    // attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.dialog_favorite_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavoriteBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      // The order is closeTv, emptyLayout, loadingView, recyclerView, titleTv. If titleTv is
      // missing, the four earlier lookups run before the block breaks, and the error names
      // titleTv.
      id = R.id.closeTv;
      TextView closeTv = ViewBindings.findChildViewById(rootView, id);
      if (closeTv == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only when all five views are non-null, which matches the @NonNull fields. The root
      // cast throws ClassCastException for a root that is not a LinearLayout.
      return new FavoriteBottomSheetBinding((LinearLayout) rootView, closeTv, emptyLayout,
          loadingView, recyclerView, titleTv);
    }
    // getResourceName turns the id that failed into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
