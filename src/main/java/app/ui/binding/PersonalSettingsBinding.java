/*
 * Inflates or binds a personal settings layout with a LinearLayout root and exposes 41 of its
 * descendant views as public final fields. Both inflate overloads delegate to bind, which finds
 * every view by id in one fixed sequence and only then calls the private constructor, so a binding
 * either has all 41 views or is not created at all. The first id not found ends binding with a
 * NullPointerException carrying that resource's name. The instance holds no other state and does
 * nothing after construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.SwitchView;
import com.chat.uikit.ResourceIds.LayoutIds;
import com.chat.uikit.ResourceIds.ViewIds;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class PersonalSettingsBinding implements ViewBinding {
    /**
     * Only reachable through getRoot; typed LinearLayout because bind casts rootView to that
     * class.
     */
    private final LinearLayout root;

    /**
     * All public fields from here on are final and assigned once in the constructor, in the same
     * order that bind looks them up.
     */
    public final LinearLayout rowB;

    public final TextView labelC;

    public final LinearLayout rowD;

    public final LinearLayout rowE;

    public final LinearLayout rowF;

    public final TextView labelG;

    public final LinearLayout rowH;

    /**
     * The only field typed as plain View, so any view class carrying this id is accepted.
     */
    public final View dividerI;

    public final LinearLayout rowJ;

    public final LinearLayout rowK;

    public final LinearLayout rowL;

    public final LinearLayout rowM;

    public final TextView labelN;

    public final TextView labelO;

    public final TextView labelP;

    public final LinearLayout rowQ;

    public final LinearLayout rowR;

    public final TextView labelS;

    public final TextView labelT;

    public final TextView labelU;

    public final LinearLayout rowV;

    public final LinearLayout rowW;

    public final LinearLayout rowX;

    public final TextView labelY;

    public final LinearLayout rowZ;

    public final LinearLayout rowAA;

    /**
     * Each SwitchView field is the component from com.chat.base.ui.components; a view of any other
     * class with its id fails the cast in bind.
     */
    public final SwitchView switchB;

    public final TextView labelCC;

    public final LinearLayout rowDD;

    /**
     * Shares its id with NotificationSettingsBinding's refreshLayout field.
     */
    public final SmartRefreshLayout refreshLayout;

    public final LinearLayout rowFF;

    public final TextView labelGG;

    public final LinearLayout rowHH;

    public final SwitchView switchI;

    public final TextView labelJJ;

    public final SwitchView switchK;

    public final SwitchView switchL;

    public final TextView labelM;

    public final LinearLayout rowN;

    public final LinearLayout rowO;

    /**
     * Last field and last lookup; its id is specific to this layout.
     */
    public final RecyclerView recyclerView;

    /**
     * Arguments arrive in field declaration order. Long runs of LinearLayout and TextView
     * parameters mean a swapped pair still compiles but wires the wrong views, so the call in bind
     * must keep the same order.
     */
    private PersonalSettingsBinding(@NonNull LinearLayout root, @NonNull LinearLayout rowB,
            @NonNull TextView labelC, @NonNull LinearLayout rowD, @NonNull LinearLayout rowE,
            @NonNull LinearLayout rowF, @NonNull TextView labelG, @NonNull LinearLayout rowH,
            @NonNull View dividerI, @NonNull LinearLayout rowJ, @NonNull LinearLayout rowK,
            @NonNull LinearLayout rowL, @NonNull LinearLayout rowM, @NonNull TextView labelN,
            @NonNull TextView labelO, @NonNull TextView labelP, @NonNull LinearLayout rowQ,
            @NonNull LinearLayout rowR, @NonNull TextView labelS, @NonNull TextView labelT,
            @NonNull TextView labelU, @NonNull LinearLayout rowV, @NonNull LinearLayout rowW,
            @NonNull LinearLayout rowX, @NonNull TextView labelY, @NonNull LinearLayout rowZ,
            @NonNull LinearLayout rowAA, @NonNull SwitchView switchB, @NonNull TextView labelCC,
            @NonNull LinearLayout rowDD, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull LinearLayout rowFF, @NonNull TextView labelGG, @NonNull LinearLayout rowHH,
            @NonNull SwitchView switchI, @NonNull TextView labelJJ, @NonNull SwitchView switchK,
            @NonNull SwitchView switchL, @NonNull TextView labelM, @NonNull LinearLayout rowN,
            @NonNull LinearLayout rowO, @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.rowB = rowB;
        this.labelC = labelC;
        this.rowD = rowD;
        this.rowE = rowE;
        this.rowF = rowF;
        this.labelG = labelG;
        this.rowH = rowH;
        this.dividerI = dividerI;
        this.rowJ = rowJ;
        this.rowK = rowK;
        this.rowL = rowL;
        this.rowM = rowM;
        this.labelN = labelN;
        this.labelO = labelO;
        this.labelP = labelP;
        this.rowQ = rowQ;
        this.rowR = rowR;
        this.labelS = labelS;
        this.labelT = labelT;
        this.labelU = labelU;
        this.rowV = rowV;
        this.rowW = rowW;
        this.rowX = rowX;
        this.labelY = labelY;
        this.rowZ = rowZ;
        this.rowAA = rowAA;
        this.switchB = switchB;
        this.labelCC = labelCC;
        this.rowDD = rowDD;
        this.refreshLayout = refreshLayout;
        this.rowFF = rowFF;
        this.labelGG = labelGG;
        this.rowHH = rowHH;
        this.switchI = switchI;
        this.labelJJ = labelJJ;
        this.switchK = switchK;
        this.switchL = switchL;
        this.labelM = labelM;
        this.rowN = rowN;
        this.rowO = rowO;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Shorthand for inflating with no parent and no attaching; the root's layout attributes then
     * have no parent to resolve against.
     */
    @NonNull
    public static PersonalSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates, attaches only if asked, then binds. attachToParent true requires a non-null
     * parent.
     */
    @NonNull
    public static PersonalSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes this return the layout root itself rather than
        // the parent, which bind requires; the parent, if given, only supplies layout params.
        View root = inflater.inflate(LayoutIds.personalSettings, parent, false);
        if (attachToParent) {
            // Attached after inflation so bind still gets the inflated root; a null parent here
            // throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    // Looks up every required child view; the first missing one is reported by its resource name.
    @NonNull
    public static PersonalSettingsBinding bind(@NonNull View rootView) {
        // Lives outside the labeled block so the throw can report whichever id was being looked up
        // when a break happened.
        int id;
        // A null lookup breaks here and falls through to the throw, skipping the constructor call;
        // lookups that come after the failing one are never run.
        missingId: {
            id = ViewIds.personalRowB;
            // findChildViewById searches below rootView; if an id appears more than once there,
            // only one match is bound. Its generic result is cast to the declared type, so a wrong
            // view class throws ClassCastException instead of breaking out.
            LinearLayout rowB = ViewBindings.findChildViewById(rootView, id);
            if (rowB == null) {
                break missingId;
            }

            id = ViewIds.personalLabelC;
            TextView labelC = ViewBindings.findChildViewById(rootView, id);
            if (labelC == null) {
                break missingId;
            }

            // commonRow is also used by NotificationSettingsBinding, where it fills rowE, so the
            // same id lands in differently named fields in the two bindings.
            id = ViewIds.commonRow;
            LinearLayout rowD = ViewBindings.findChildViewById(rootView, id);
            if (rowD == null) {
                break missingId;
            }

            id = ViewIds.personalRowE;
            LinearLayout rowE = ViewBindings.findChildViewById(rootView, id);
            if (rowE == null) {
                break missingId;
            }

            // commonRowF is shared with NotificationSettingsBinding too, where it fills a field
            // also named rowF.
            id = ViewIds.commonRowF;
            LinearLayout rowF = ViewBindings.findChildViewById(rootView, id);
            if (rowF == null) {
                break missingId;
            }

            id = ViewIds.personalLabelG;
            TextView labelG = ViewBindings.findChildViewById(rootView, id);
            if (labelG == null) {
                break missingId;
            }

            id = ViewIds.personalRowH;
            LinearLayout rowH = ViewBindings.findChildViewById(rootView, id);
            if (rowH == null) {
                break missingId;
            }

            id = ViewIds.personalDividerI;
            // Typed View, so this result needs no narrowing cast and cannot fail on class; only a
            // missing id stops binding here.
            View dividerI = ViewBindings.findChildViewById(rootView, id);
            if (dividerI == null) {
                break missingId;
            }

            id = ViewIds.personalRowJ;
            LinearLayout rowJ = ViewBindings.findChildViewById(rootView, id);
            if (rowJ == null) {
                break missingId;
            }

            id = ViewIds.personalRowK;
            LinearLayout rowK = ViewBindings.findChildViewById(rootView, id);
            if (rowK == null) {
                break missingId;
            }

            id = ViewIds.personalRowL;
            LinearLayout rowL = ViewBindings.findChildViewById(rootView, id);
            if (rowL == null) {
                break missingId;
            }

            id = ViewIds.personalRowM;
            LinearLayout rowM = ViewBindings.findChildViewById(rootView, id);
            if (rowM == null) {
                break missingId;
            }

            id = ViewIds.personalLabelN;
            TextView labelN = ViewBindings.findChildViewById(rootView, id);
            if (labelN == null) {
                break missingId;
            }

            id = ViewIds.personalLabelO;
            TextView labelO = ViewBindings.findChildViewById(rootView, id);
            if (labelO == null) {
                break missingId;
            }

            id = ViewIds.personalLabelP;
            TextView labelP = ViewBindings.findChildViewById(rootView, id);
            if (labelP == null) {
                break missingId;
            }

            id = ViewIds.personalRowQ;
            LinearLayout rowQ = ViewBindings.findChildViewById(rootView, id);
            if (rowQ == null) {
                break missingId;
            }

            id = ViewIds.personalRowR;
            LinearLayout rowR = ViewBindings.findChildViewById(rootView, id);
            if (rowR == null) {
                break missingId;
            }

            id = ViewIds.personalLabelS;
            TextView labelS = ViewBindings.findChildViewById(rootView, id);
            if (labelS == null) {
                break missingId;
            }

            id = ViewIds.personalLabelT;
            TextView labelT = ViewBindings.findChildViewById(rootView, id);
            if (labelT == null) {
                break missingId;
            }

            id = ViewIds.personalLabelU;
            TextView labelU = ViewBindings.findChildViewById(rootView, id);
            if (labelU == null) {
                break missingId;
            }

            id = ViewIds.personalRowV;
            LinearLayout rowV = ViewBindings.findChildViewById(rootView, id);
            if (rowV == null) {
                break missingId;
            }

            id = ViewIds.personalRowW;
            LinearLayout rowW = ViewBindings.findChildViewById(rootView, id);
            if (rowW == null) {
                break missingId;
            }

            id = ViewIds.personalRowX;
            LinearLayout rowX = ViewBindings.findChildViewById(rootView, id);
            if (rowX == null) {
                break missingId;
            }

            id = ViewIds.personalLabelY;
            TextView labelY = ViewBindings.findChildViewById(rootView, id);
            if (labelY == null) {
                break missingId;
            }

            id = ViewIds.personalRowZ;
            LinearLayout rowZ = ViewBindings.findChildViewById(rootView, id);
            if (rowZ == null) {
                break missingId;
            }

            id = ViewIds.personalRowAA;
            LinearLayout rowAA = ViewBindings.findChildViewById(rootView, id);
            if (rowAA == null) {
                break missingId;
            }

            // From here the checks mix SwitchView, TextView and LinearLayout; each must match the
            // class in the layout or the implicit cast in this lookup fails.
            id = ViewIds.personalSwitchB;
            SwitchView switchB = ViewBindings.findChildViewById(rootView, id);
            if (switchB == null) {
                break missingId;
            }

            id = ViewIds.personalLabelCC;
            TextView labelCC = ViewBindings.findChildViewById(rootView, id);
            if (labelCC == null) {
                break missingId;
            }

            id = ViewIds.personalRowDD;
            LinearLayout rowDD = ViewBindings.findChildViewById(rootView, id);
            if (rowDD == null) {
                break missingId;
            }

            // Same shared refreshLayout id that NotificationSettingsBinding looks up.
            id = ViewIds.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = ViewIds.personalRowFF;
            LinearLayout rowFF = ViewBindings.findChildViewById(rootView, id);
            if (rowFF == null) {
                break missingId;
            }

            id = ViewIds.personalLabelGG;
            TextView labelGG = ViewBindings.findChildViewById(rootView, id);
            if (labelGG == null) {
                break missingId;
            }

            id = ViewIds.personalRowHH;
            LinearLayout rowHH = ViewBindings.findChildViewById(rootView, id);
            if (rowHH == null) {
                break missingId;
            }

            id = ViewIds.personalSwitchI;
            SwitchView switchI = ViewBindings.findChildViewById(rootView, id);
            if (switchI == null) {
                break missingId;
            }

            id = ViewIds.personalLabelJJ;
            TextView labelJJ = ViewBindings.findChildViewById(rootView, id);
            if (labelJJ == null) {
                break missingId;
            }

            id = ViewIds.personalSwitchK;
            SwitchView switchK = ViewBindings.findChildViewById(rootView, id);
            if (switchK == null) {
                break missingId;
            }

            id = ViewIds.personalSwitchL;
            SwitchView switchL = ViewBindings.findChildViewById(rootView, id);
            if (switchL == null) {
                break missingId;
            }

            id = ViewIds.personalLabelM;
            TextView labelM = ViewBindings.findChildViewById(rootView, id);
            if (labelM == null) {
                break missingId;
            }

            id = ViewIds.personalRowN;
            LinearLayout rowN = ViewBindings.findChildViewById(rootView, id);
            if (rowN == null) {
                break missingId;
            }

            id = ViewIds.personalRowO;
            LinearLayout rowO = ViewBindings.findChildViewById(rootView, id);
            if (rowO == null) {
                break missingId;
            }

            // Final lookup; passing it means all 41 child views exist and have the expected
            // classes.
            id = ViewIds.personalRecyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The rootView cast runs only after every child is found, so a non-LinearLayout root
            // surfaces as ClassCastException here.
            return new PersonalSettingsBinding((LinearLayout) rootView, rowB, labelC, rowD, rowE, rowF,
                    labelG, rowH, dividerI, rowJ, rowK, rowL, rowM, labelN, labelO, labelP, rowQ, rowR,
                    labelS, labelT, labelU, rowV, rowW, rowX, labelY, rowZ, rowAA, switchB, labelCC,
                    rowDD, refreshLayout, rowFF, labelGG, rowHH, switchI, labelJJ, switchK, switchL,
                    labelM, rowN, rowO, recyclerView);
        }
        // Example: with every view found up to rowQ and rowR missing, id holds personalRowR, so
        // the message names that resource. getResourceName throws Resources.NotFoundException if
        // the id has no resource entry.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
