/*
 * Binds a settings layout whose LinearLayout root holds a refresh layout and two switch views.
 * inflate builds the tree from the switchSettings layout and passes it to bind. bind looks up the
 * three children by id and constructs the binding only when all exist; otherwise it throws
 * NullPointerException with the missing id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.SwitchView;
import com.chat.uikit.ResourceIds;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class SwitchSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * firstSwitch and secondSwitch share a type and differ only in the id bind reads each from.
   */
  @NonNull
  public final SwitchView firstSwitch;

  @NonNull
  public final SwitchView secondSwitch;

  private SwitchSettingsBinding(@NonNull LinearLayout root,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull SwitchView firstSwitch,
      @NonNull SwitchView secondSwitch) {
    this.root = root;
    this.refreshLayout = refreshLayout;
    this.firstSwitch = firstSwitch;
    this.secondSwitch = secondSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SwitchSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwitchSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout params for parent without adding it.
    // addView below attaches it only on request and needs a non-null parent.
    View root = inflater.inflate(ResourceIds.LayoutIds.switchSettings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if refreshLayout resolves but firstSwitch does not, id holds firstSwitch's value at
   * the break and secondSwitch is never checked.
   */
  @NonNull
  public static SwitchSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Any missing child view leaves the block and reports its id below.
    missingId: {
      id = ResourceIds.ViewIds.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.firstSwitch;
      SwitchView firstSwitch = ViewBindings.findChildViewById(rootView, id);
      if (firstSwitch == null) {
        break missingId;
      }

      id = ResourceIds.ViewIds.secondSwitch;
      SwitchView secondSwitch = ViewBindings.findChildViewById(rootView, id);
      if (secondSwitch == null) {
        break missingId;
      }

      return new SwitchSettingsBinding((LinearLayout) rootView, refreshLayout, firstSwitch,
          secondSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
