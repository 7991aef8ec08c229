/*
 * Binds a switch-setting row whose LinearLayout root contains four nested layouts, two image
 * views, a SwitchView and three text views. inflate builds it from
 * ResourceIds.LayoutIds.switchSetting and passes the root to bind, which resolves ten views in a
 * fixed order. The root is stored twice: as the private rootView returned by getRoot and as the
 * public rootLayout field. If any of the ten lookups finds nothing, a NullPointerException names
 * the missing resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.chat.base.ui.components.SwitchView;
import com.chat.uikit.ResourceIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SwitchSettingBinding implements ViewBinding {
    /**
     * The same object as rootView, exposed as a public field alongside getRoot.
     */
    public final LinearLayout rootLayout;
    public final LinearLayout contentLayout;
    public final TextView contentText;
    public final LinearLayout settingLayout;
    public final AppCompatImageView leadingImageView;
    public final LinearLayout footerLayout;
    public final SwitchView switchView;
    private final LinearLayout rootView;
    public final AppCompatImageView trailingImageView;
    public final TextView detailText;
    public final LinearLayout detailLayout;
    public final TextView settingTitleText;

    /**
     * Several parameters share the LinearLayout, TextView or AppCompatImageView type. Reordering
     * the arguments would still compile but would assign fields to the wrong views, so the call in
     * bind must keep exactly this order.
     */
    private SwitchSettingBinding(LinearLayout rootView, LinearLayout settingLayout, LinearLayout rootLayout, LinearLayout contentLayout, TextView contentText, SwitchView switchView, AppCompatImageView leadingImageView, AppCompatImageView trailingImageView, LinearLayout detailLayout, TextView detailText, TextView settingTitleText, LinearLayout footerLayout) {
        this.rootView = rootView;
        this.settingLayout = settingLayout;
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.contentText = contentText;
        this.switchView = switchView;
        this.leadingImageView = leadingImageView;
        this.trailingImageView = trailingImageView;
        this.detailLayout = detailLayout;
        this.detailText = detailText;
        this.settingTitleText = settingTitleText;
        this.footerLayout = footerLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static SwitchSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true. It only supplies layout params to
     * inflate, and attaching happens through addView before bind runs.
     */
    public static SwitchSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIds.LayoutIds.switchSetting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Every lookup is required. For example, a layout without trailingImageView passes the first
     * five checks, leaves id at ResourceIds.ViewIds.trailingImageView, and throws without
     * searching detailLayout or any later view.
     */
    public static SwitchSettingBinding bind(View rootView) {
        int id = ResourceIds.ViewIds.settingLayout;
        LinearLayout settingLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (settingLayout != null) {
            // rootView is cast here, after settingLayout is found but before the other lookups. A
            // root that is not a LinearLayout but does contain settingLayout therefore fails with
            // ClassCastException even if later views are missing, while a root without
            // settingLayout gets the missing-view error.
            LinearLayout rootLayout = (LinearLayout) rootView;
            id = ResourceIds.ViewIds.contentLayout;
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id = ResourceIds.ViewIds.contentText;
                TextView contentText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (contentText != null) {
                    id = ResourceIds.ViewIds.switchView;
                    SwitchView switchView = (SwitchView) ViewBindings.findChildViewById(rootView, id);
                    if (switchView != null) {
                        id = ResourceIds.ViewIds.leadingImageView;
                        AppCompatImageView leadingImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                        if (leadingImageView != null) {
                            id = ResourceIds.ViewIds.trailingImageView;
                            AppCompatImageView trailingImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                            if (trailingImageView != null) {
                                id = ResourceIds.ViewIds.detailLayout;
                                LinearLayout detailLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (detailLayout != null) {
                                    id = ResourceIds.ViewIds.detailText;
                                    TextView detailText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (detailText != null) {
                                        id = ResourceIds.ViewIds.settingTitleText;
                                        TextView settingTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (settingTitleText != null) {
                                            id = ResourceIds.ViewIds.footerLayout;
                                            LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (footerLayout != null) {
                                                // rootLayout is passed both as rootView and as
                                                // rootLayout, so getRoot and the public field return
                                                // the same instance.
                                                return new SwitchSettingBinding(rootLayout, settingLayout, rootLayout, contentLayout, contentText, switchView, leadingImageView, trailingImageView, detailLayout, detailText, settingTitleText, footerLayout);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup; id names that view's resource in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
