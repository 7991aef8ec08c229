/*
 * Binds activity_group_auth_purchase, a LinearLayout root with a status card, texts for plan name,
 * expiry and remaining days, a confirm-pay button and a plans list. inflate creates the view tree
 * and forwards it to bind. bind resolves all six children in declaration order and throws a
 * NullPointerException naming the first missing id. Each binding is built fresh and holds only
 * references to the views it found.
 */
package app.group.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardelia.rayway.R;

public final class GroupAuthPurchaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView authExpireTv;

  @NonNull
  public final TextView authPlanNameTv;

  @NonNull
  public final LinearLayout authStatusCard;

  @NonNull
  public final AppCompatButton confirmPayBtn;

  @NonNull
  public final TextView daysRemainTv;

  @NonNull
  public final RecyclerView plansRecyclerView;

  private GroupAuthPurchaseBinding(@NonNull LinearLayout root, @NonNull TextView authExpireTv,
      @NonNull TextView authPlanNameTv, @NonNull LinearLayout authStatusCard,
      @NonNull AppCompatButton confirmPayBtn, @NonNull TextView daysRemainTv,
      @NonNull RecyclerView plansRecyclerView) {
    this.root = root;
    this.authExpireTv = authExpireTv;
    this.authPlanNameTv = authPlanNameTv;
    this.authStatusCard = authStatusCard;
    this.confirmPayBtn = confirmPayBtn;
    this.daysRemainTv = daysRemainTv;
    this.plansRecyclerView = plansRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static GroupAuthPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupAuthPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and then added by hand, so bind always receives the inflated
    // root. If parent is null and attachToParent is true, the call fails in addView.
    View root = inflater.inflate(R.layout.activity_group_auth_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupAuthPurchaseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      // The six lookups share one id variable. On any null the labeled block exits, and id keeps
      // that view's id. For example, it holds R.id.confirmPayBtn when the three views before it
      // were found.
      id = R.id.authExpireTv;
      TextView authExpireTv = ViewBindings.findChildViewById(rootView, id);
      if (authExpireTv == null) {
        break missingId;
      }

      id = R.id.authPlanNameTv;
      TextView authPlanNameTv = ViewBindings.findChildViewById(rootView, id);
      if (authPlanNameTv == null) {
        break missingId;
      }

      id = R.id.authStatusCard;
      LinearLayout authStatusCard = ViewBindings.findChildViewById(rootView, id);
      if (authStatusCard == null) {
        break missingId;
      }

      id = R.id.confirmPayBtn;
      // The result is typed as AppCompatButton, so a view under confirmPayBtn that is not that
      // class or a subclass fails this assignment with ClassCastException.
      AppCompatButton confirmPayBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmPayBtn == null) {
        break missingId;
      }

      id = R.id.daysRemainTv;
      TextView daysRemainTv = ViewBindings.findChildViewById(rootView, id);
      if (daysRemainTv == null) {
        break missingId;
      }

      id = R.id.plansRecyclerView;
      RecyclerView plansRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (plansRecyclerView == null) {
        break missingId;
      }

      // Reached only when all six views exist. The cast needs the root to be a LinearLayout,
      // otherwise it throws ClassCastException.
      return new GroupAuthPurchaseBinding((LinearLayout) rootView, authExpireTv, authPlanNameTv,
          authStatusCard, confirmPayBtn, daysRemainTv, plansRecyclerView);
    }
    // Converts the failing id into its resource name, so the exception identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
