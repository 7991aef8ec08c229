/*
 * Inflates or binds a settings layout whose root is a LinearLayout, and exposes 23 of its
 * descendant views as public final fields. Both inflate overloads end in bind, which looks each
 * view up by id in a fixed order and then builds the instance through the private constructor.
 * Once built, a binding is never re-pointed at other views; callers read the fields and getRoot
 * directly. A failed lookup stops binding with an exception naming the missing resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.SwitchView;
import com.chat.uikit.ResourceIds.LayoutIds;
import com.chat.uikit.ResourceIds.ViewIds;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class NotificationSettingsBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; it is typed LinearLayout because bind casts
     * the root view to that class before construction.
     */
    private final LinearLayout root;

    /**
     * This and every public field below are final and set once in the constructor, so binding a
     * different root means calling bind or inflate again.
     */
    public final LinearLayout rowB;

    public final LinearLayout rowC;

    public final SwitchView switchD;

    public final LinearLayout rowE;

    public final LinearLayout rowF;

    public final LinearLayout rowG;

    public final LinearLayout rowH;

    public final TextView labelI;

    public final LinearLayout rowJ;

    public final LinearLayout rowK;

    public final LinearLayout rowL;

    public final LinearLayout rowM;

    public final TextView labelN;

    public final LinearLayout rowO;

    public final SwitchView switchP;

    public final LinearLayout rowQ;

    public final LinearLayout rowR;

    public final LinearLayout rowS;

    public final AppCompatImageView arrowIcon;

    public final SmartRefreshLayout refreshLayout;

    public final LinearLayout rowV;

    public final SwitchView switchW;

    public final LinearLayout rowX;

    /**
     * Takes the root and then each found child in field order. Many parameters share the
     * LinearLayout type, so swapping two of them still compiles but binds the wrong views.
     */
    private NotificationSettingsBinding(@NonNull LinearLayout root, @NonNull LinearLayout rowB,
            @NonNull LinearLayout rowC, @NonNull SwitchView switchD, @NonNull LinearLayout rowE,
            @NonNull LinearLayout rowF, @NonNull LinearLayout rowG, @NonNull LinearLayout rowH,
            @NonNull TextView labelI, @NonNull LinearLayout rowJ, @NonNull LinearLayout rowK,
            @NonNull LinearLayout rowL, @NonNull LinearLayout rowM, @NonNull TextView labelN,
            @NonNull LinearLayout rowO, @NonNull SwitchView switchP, @NonNull LinearLayout rowQ,
            @NonNull LinearLayout rowR, @NonNull LinearLayout rowS,
            @NonNull AppCompatImageView arrowIcon, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull LinearLayout rowV, @NonNull SwitchView switchW,
            @NonNull LinearLayout rowX) {
        this.root = root;
        this.rowB = rowB;
        this.rowC = rowC;
        this.switchD = switchD;
        this.rowE = rowE;
        this.rowF = rowF;
        this.rowG = rowG;
        this.rowH = rowH;
        this.labelI = labelI;
        this.rowJ = rowJ;
        this.rowK = rowK;
        this.rowL = rowL;
        this.rowM = rowM;
        this.labelN = labelN;
        this.rowO = rowO;
        this.switchP = switchP;
        this.rowQ = rowQ;
        this.rowR = rowR;
        this.rowS = rowS;
        this.arrowIcon = arrowIcon;
        this.refreshLayout = refreshLayout;
        this.rowV = rowV;
        this.switchW = switchW;
        this.rowX = rowX;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Shorthand for the three-argument inflate with no parent and no attaching, so the root's
     * layout attributes are not resolved against any parent.
     */
    @NonNull
    public static NotificationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates, optionally attaches, then binds. When attachToParent is true the parent must be
     * non-null.
     */
    @NonNull
    public static NotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate returning the layout's own root rather than the parent,
        // which is what bind needs; a non-null parent still supplies layout params.
        View root = inflater.inflate(LayoutIds.notificationSettings, parent, false);
        if (attachToParent) {
            // Attached by hand after inflation so that bind still receives the inflated root; with
            // a null parent this call throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    // Looks up every required child view; the first missing one is reported by its resource name.
    @NonNull
    public static NotificationSettingsBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that the throw after the block can still read the
        // id of the lookup that failed.
        int id;
        // Any failed lookup breaks out of this block, skipping the return and landing on the
        // throw; lookups after the failing one never run.
        missingId: {
            id = ViewIds.notificationRowB;
            // findChildViewById is generic and its result is cast to the declared type, so a view
            // with this id but of another class throws ClassCastException instead of breaking out.
            LinearLayout rowB = ViewBindings.findChildViewById(rootView, id);
            if (rowB == null) {
                break missingId;
            }

            id = ViewIds.notificationRowC;
            LinearLayout rowC = ViewBindings.findChildViewById(rootView, id);
            if (rowC == null) {
                break missingId;
            }

            id = ViewIds.notificationSwitchD;
            SwitchView switchD = ViewBindings.findChildViewById(rootView, id);
            if (switchD == null) {
                break missingId;
            }

            // commonRow and commonRowF below are also looked up by PersonalSettingsBinding, so
            // changing either id touches both layouts.
            id = ViewIds.commonRow;
            LinearLayout rowE = ViewBindings.findChildViewById(rootView, id);
            if (rowE == null) {
                break missingId;
            }

            id = ViewIds.commonRowF;
            LinearLayout rowF = ViewBindings.findChildViewById(rootView, id);
            if (rowF == null) {
                break missingId;
            }

            id = ViewIds.notificationRowG;
            LinearLayout rowG = ViewBindings.findChildViewById(rootView, id);
            if (rowG == null) {
                break missingId;
            }

            id = ViewIds.notificationRowH;
            LinearLayout rowH = ViewBindings.findChildViewById(rootView, id);
            if (rowH == null) {
                break missingId;
            }

            id = ViewIds.notificationLabelI;
            TextView labelI = ViewBindings.findChildViewById(rootView, id);
            if (labelI == null) {
                break missingId;
            }

            id = ViewIds.notificationRowJ;
            LinearLayout rowJ = ViewBindings.findChildViewById(rootView, id);
            if (rowJ == null) {
                break missingId;
            }

            id = ViewIds.notificationRowK;
            LinearLayout rowK = ViewBindings.findChildViewById(rootView, id);
            if (rowK == null) {
                break missingId;
            }

            id = ViewIds.notificationRowL;
            LinearLayout rowL = ViewBindings.findChildViewById(rootView, id);
            if (rowL == null) {
                break missingId;
            }

            id = ViewIds.notificationRowM;
            LinearLayout rowM = ViewBindings.findChildViewById(rootView, id);
            if (rowM == null) {
                break missingId;
            }

            id = ViewIds.notificationLabelN;
            TextView labelN = ViewBindings.findChildViewById(rootView, id);
            if (labelN == null) {
                break missingId;
            }

            id = ViewIds.notificationRowO;
            LinearLayout rowO = ViewBindings.findChildViewById(rootView, id);
            if (rowO == null) {
                break missingId;
            }

            id = ViewIds.notificationSwitchP;
            SwitchView switchP = ViewBindings.findChildViewById(rootView, id);
            if (switchP == null) {
                break missingId;
            }

            id = ViewIds.notificationRowQ;
            LinearLayout rowQ = ViewBindings.findChildViewById(rootView, id);
            if (rowQ == null) {
                break missingId;
            }

            id = ViewIds.notificationRowR;
            LinearLayout rowR = ViewBindings.findChildViewById(rootView, id);
            if (rowR == null) {
                break missingId;
            }

            id = ViewIds.notificationRowS;
            LinearLayout rowS = ViewBindings.findChildViewById(rootView, id);
            if (rowS == null) {
                break missingId;
            }

            id = ViewIds.notificationArrowIcon;
            AppCompatImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
            if (arrowIcon == null) {
                break missingId;
            }

            // The refreshLayout id is likewise shared with PersonalSettingsBinding.
            id = ViewIds.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = ViewIds.notificationRowV;
            LinearLayout rowV = ViewBindings.findChildViewById(rootView, id);
            if (rowV == null) {
                break missingId;
            }

            id = ViewIds.notificationSwitchW;
            SwitchView switchW = ViewBindings.findChildViewById(rootView, id);
            if (switchW == null) {
                break missingId;
            }

            // Last lookup; getting past it means all 23 views were found.
            id = ViewIds.notificationRowX;
            LinearLayout rowX = ViewBindings.findChildViewById(rootView, id);
            if (rowX == null) {
                break missingId;
            }

            // The root is cast only after every child is found, so a root that is not a
            // LinearLayout throws ClassCastException here rather than a missing-view error.
            return new NotificationSettingsBinding((LinearLayout) rootView, rowB, rowC, switchD, rowE,
                    rowF, rowG, rowH, labelI, rowJ, rowK, rowL, rowM, labelN, rowO, switchP, rowQ,
                    rowR, rowS, arrowIcon, refreshLayout, rowV, switchW,
                    rowX);
        }
        // Example: if rowB and rowC are found but switchD is not, id still holds
        // notificationSwitchD, so the message names that resource. getResourceName itself throws
        // Resources.NotFoundException if the id has no resource entry.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
