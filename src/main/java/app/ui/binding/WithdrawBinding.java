package app.ui.binding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.chat.uikit.R;

import androidx.viewbinding.ViewBinding;

/**
 * The withdraw form (withdraw layout): amount, Alipay account, real name and submit, which the
 * screen finds by id.
 */
public final class WithdrawBinding implements ViewBinding {
  private final LinearLayout root;

  private WithdrawBinding(LinearLayout root) {
    this.root = root;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static WithdrawBinding inflate(LayoutInflater inflater) {
    // No child is looked up here, so a missing view shows up only when the screen finds it; the
    // root must be a LinearLayout.
    return new WithdrawBinding((LinearLayout) inflater.inflate(R.layout.withdraw, null, false));
  }
}
