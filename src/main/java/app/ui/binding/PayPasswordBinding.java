/*
 * Binds the pay-password layout: two password input views, title, message and hint texts, an edit
 * field, an amount text inside a detail layout, and a footer. The inflate overloads inflate the
 * layout and delegate to bind. bind resolves nine children in a fixed order through nested null
 * checks and constructs the binding only when all are present. Any missing child makes bind throw
 * with that child's resource name, and the root must be a LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.ResourceIds;
import com.chat.uikit.redpacket.PayPasswordInputView;

public final class PayPasswordBinding implements ViewBinding {

  private final LinearLayout rootLayout;

  /**
   * Resolved from password_input; confirmPasswordInput has the same class but its own id, so the
   * two fields are told apart only by that id.
   */
  public final PayPasswordInputView passwordInput;

  public final TextView titleText;

  public final TextView messageText;

  public final EditText editText;

  public final LinearLayout detailLayout;

  public final TextView amountText;

  public final PayPasswordInputView confirmPasswordInput;

  public final TextView hintText;

  public final TextView footerText;

  private PayPasswordBinding(
      final LinearLayout rootLayout,
      final PayPasswordInputView passwordInput,
      final TextView titleText,
      final TextView messageText,
      final EditText editText,
      final LinearLayout detailLayout,
      final TextView amountText,
      final PayPasswordInputView confirmPasswordInput,
      final TextView hintText,
      final TextView footerText) {
    this.rootLayout = rootLayout;
    this.passwordInput = passwordInput;
    this.titleText = titleText;
    this.messageText = messageText;
    this.editText = editText;
    this.detailLayout = detailLayout;
    this.amountText = amountText;
    this.confirmPasswordInput = confirmPasswordInput;
    this.hintText = hintText;
    this.footerText = footerText;
  }

  public static PayPasswordBinding bind(final View view) {
    // resId is reassigned before each lookup, so after a failure it names the first child that was
    // missing.
    int resId = ResourceIds.ViewIds.password_input;
    final PayPasswordInputView passwordInput = ViewBindings.findChildViewById(view, resId);
    if (passwordInput != null) {
      resId = ResourceIds.ViewIds.password_title_text;
      final TextView titleText = ViewBindings.findChildViewById(view, resId);
      if (titleText != null) {
        resId = ResourceIds.ViewIds.message_text;
        final TextView messageText = ViewBindings.findChildViewById(view, resId);
        if (messageText != null) {
          resId = ResourceIds.ViewIds.edit_text;
          final EditText editText = ViewBindings.findChildViewById(view, resId);
          if (editText != null) {
            resId = ResourceIds.ViewIds.detail_layout;
            final LinearLayout detailLayout = ViewBindings.findChildViewById(view, resId);
            if (detailLayout != null) {
              resId = ResourceIds.ViewIds.amount_text;
              final TextView amountText = ViewBindings.findChildViewById(view, resId);
              if (amountText != null) {
                resId = ResourceIds.ViewIds.confirm_password_input;
                // The declared type PayPasswordInputView is applied when this generic result is
                // assigned, so a different view class under this id throws here.
                final PayPasswordInputView confirmPasswordInput =
                    ViewBindings.findChildViewById(view, resId);
                if (confirmPasswordInput != null) {
                  resId = ResourceIds.ViewIds.hint_text;
                  final TextView hintText = ViewBindings.findChildViewById(view, resId);
                  if (hintText != null) {
                    resId = ResourceIds.ViewIds.footer_text;
                    final TextView footerText = ViewBindings.findChildViewById(view, resId);
                    if (footerText != null) {
                      // The root is cast last; a non-LinearLayout root throws ClassCastException
                      // even when all nine children exist.
                      return new PayPasswordBinding((LinearLayout) view, passwordInput, titleText,
                          messageText, editText, detailLayout, amountText, confirmPasswordInput,
                          hintText, footerText);
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only after a null lookup; if hint_text is absent, for example, the chain stops there
    // with resId holding hint_text, and the message names it.
    final String resourceName = view.getResources().getResourceName(resId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static PayPasswordBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PayPasswordBinding inflate(
      final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
    // Always inflated with attachToRoot false, so parent only supplies layout params and the view
    // is added separately.
    final View root = inflater.inflate(ResourceIds.LayoutIds.pay_password_layout, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is then called on
    // parent.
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
