/*
 * Binds the activity_group_manager layout, whose root is a LinearLayout, to 21 typed child views:
 * SwitchView toggles, LinearLayout rows, TextViews and an admin RecyclerView. inflate builds the
 * view tree and routes its root through bind. bind resolves every child by id in one fixed
 * sequence and stops at the first absent one with a NullPointerException that names it. A binding
 * is constructed only after all 21 lookups succeed, so callers can use every public field without
 * null checks. The fields, the constructor parameters and the lookups all follow the same order,
 * which keeps the positional constructor call in bind lined up.
 */
package app.group.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.SwitchView;
import com.gardelia.rayway.R;

/** 群管理 */
public final class GroupManagerBinding implements ViewBinding {
    /**
     * Root returned by getRoot; bind fills it with the view it was given, cast to LinearLayout.
     */
    private final LinearLayout rootView;

    /**
     * SwitchView is the app's own component class from com.chat.base.ui.components, not an Android
     * widget. The lookup in bind is typed to it by the local variable it is assigned to.
     */
    public final SwitchView adBlockSwitchView;

    public final RecyclerView adminRecyclerView;

    public final SwitchView allowViewHistorySwitchView;

    public final LinearLayout allowedInviterLayout;

    public final TextView disbandBtn;

    public final LinearLayout exitRecordLayout;

    /** 禁止互相加好友 */
    public final SwitchView forbidAddFriendSwitchView;

    public final LinearLayout groupMemberPointsLayout;

    public final LinearLayout groupPointStatsLayout;

    public final LinearLayout groupRobotLayout;

    /** 群标签 */
    public final LinearLayout groupTagLayout;

    public final SwitchView inviteSwitchView;

    public final LinearLayout inviteVerifyLayout;

    public final LinearLayout msgReceiptContainer;

    public final SwitchView msgReceiptSwitchView;

    public final SwitchView muteAllSwitchView;

    public final LinearLayout redPacketQuotaLayout;

    public final LinearLayout roomFeeLayout;

    public final LinearLayout transferOwnerLayout;

    /** 红包未领取截止时间 */
    public final LinearLayout unclaimedTimeoutLayout;

    public final TextView unclaimedTimeoutValueTv;

    /**
     * Takes all 22 views positionally, and many parameters share a type. Swapping two LinearLayout
     * or SwitchView arguments in bind would still compile but would wire a field to the wrong
     * view.
     */
    private GroupManagerBinding(LinearLayout rootView, SwitchView adBlockSwitchView,
                                RecyclerView adminRecyclerView, SwitchView allowViewHistorySwitchView,
                                LinearLayout allowedInviterLayout, TextView disbandBtn,
                                LinearLayout exitRecordLayout, SwitchView forbidAddFriendSwitchView,
                                LinearLayout groupMemberPointsLayout, LinearLayout groupPointStatsLayout,
                                LinearLayout groupRobotLayout, LinearLayout groupTagLayout,
                                SwitchView inviteSwitchView, LinearLayout inviteVerifyLayout,
                                LinearLayout msgReceiptContainer, SwitchView msgReceiptSwitchView,
                                SwitchView muteAllSwitchView, LinearLayout redPacketQuotaLayout,
                                LinearLayout roomFeeLayout, LinearLayout transferOwnerLayout,
                                LinearLayout unclaimedTimeoutLayout, TextView unclaimedTimeoutValueTv) {
        this.rootView = rootView;
        this.adBlockSwitchView = adBlockSwitchView;
        this.adminRecyclerView = adminRecyclerView;
        this.allowViewHistorySwitchView = allowViewHistorySwitchView;
        this.allowedInviterLayout = allowedInviterLayout;
        this.disbandBtn = disbandBtn;
        this.exitRecordLayout = exitRecordLayout;
        this.forbidAddFriendSwitchView = forbidAddFriendSwitchView;
        this.groupMemberPointsLayout = groupMemberPointsLayout;
        this.groupPointStatsLayout = groupPointStatsLayout;
        this.groupRobotLayout = groupRobotLayout;
        this.groupTagLayout = groupTagLayout;
        this.inviteSwitchView = inviteSwitchView;
        this.inviteVerifyLayout = inviteVerifyLayout;
        this.msgReceiptContainer = msgReceiptContainer;
        this.msgReceiptSwitchView = msgReceiptSwitchView;
        this.muteAllSwitchView = muteAllSwitchView;
        this.redPacketQuotaLayout = redPacketQuotaLayout;
        this.roomFeeLayout = roomFeeLayout;
        this.transferOwnerLayout = transferOwnerLayout;
        this.unclaimedTimeoutLayout = unclaimedTimeoutLayout;
        this.unclaimedTimeoutValueTv = unclaimedTimeoutValueTv;
    }

    /**
     * Overrides ViewBinding.getRoot with the covariant LinearLayout return type, so callers get
     * the concrete root class without casting.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so nothing is attached and the root's layout_ attributes are not
     * turned into LayoutParams.
     */
    public static GroupManagerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GroupManagerBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                              boolean attachToParent) {
        // Always inflates unattached and attaches afterwards with addView. A true attachToParent
        // with a null parent therefore fails with a NullPointerException at parent.addView.
        View root = inflater.inflate(R.layout.activity_group_manager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves the 21 children in declaration order and returns a fully populated binding. It
     * throws for the first child whose id matches no view under rootView.
     */
    public static GroupManagerBinding bind(View rootView) {
        int id;
        // The label and the String missingId declared after the block live in separate Java
        // namespaces, so the shared name is legal. break missingId jumps to the code just after
        // this block.
        missingId:
        {
            // ViewBindings.findChildViewById searches the views under rootView and returns null
            // when none has the id. Its generic result is cast to the variable's type, so a view
            // with the right id but a different class fails with ClassCastException instead.
            id = R.id.adBlockSwitchView;
            SwitchView adBlockSwitchView = ViewBindings.findChildViewById(rootView, id);
            if (adBlockSwitchView == null) {
                break missingId;
            }

            id = R.id.adminRecyclerView;
            RecyclerView adminRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (adminRecyclerView == null) {
                break missingId;
            }

            id = R.id.allowViewHistorySwitchView;
            SwitchView allowViewHistorySwitchView = ViewBindings.findChildViewById(rootView, id);
            if (allowViewHistorySwitchView == null) {
                break missingId;
            }

            id = R.id.allowedInviterLayout;
            LinearLayout allowedInviterLayout = ViewBindings.findChildViewById(rootView, id);
            if (allowedInviterLayout == null) {
                break missingId;
            }

            id = R.id.disbandBtn;
            TextView disbandBtn = ViewBindings.findChildViewById(rootView, id);
            if (disbandBtn == null) {
                break missingId;
            }

            id = R.id.exitRecordLayout;
            LinearLayout exitRecordLayout = ViewBindings.findChildViewById(rootView, id);
            if (exitRecordLayout == null) {
                break missingId;
            }

            // The checks continue in the same pattern for every remaining id. Any null stops the
            // sequence at once, so once one view is missing the later views are never looked up.
            id = R.id.forbidAddFriendSwitchView;
            SwitchView forbidAddFriendSwitchView = ViewBindings.findChildViewById(rootView, id);
            if (forbidAddFriendSwitchView == null) {
                break missingId;
            }

            id = R.id.groupMemberPointsLayout;
            LinearLayout groupMemberPointsLayout = ViewBindings.findChildViewById(rootView, id);
            if (groupMemberPointsLayout == null) {
                break missingId;
            }

            id = R.id.groupPointStatsLayout;
            LinearLayout groupPointStatsLayout = ViewBindings.findChildViewById(rootView, id);
            if (groupPointStatsLayout == null) {
                break missingId;
            }

            id = R.id.groupRobotLayout;
            LinearLayout groupRobotLayout = ViewBindings.findChildViewById(rootView, id);
            if (groupRobotLayout == null) {
                break missingId;
            }

            id = R.id.groupTagLayout;
            LinearLayout groupTagLayout = ViewBindings.findChildViewById(rootView, id);
            if (groupTagLayout == null) {
                break missingId;
            }

            id = R.id.inviteSwitchView;
            SwitchView inviteSwitchView = ViewBindings.findChildViewById(rootView, id);
            if (inviteSwitchView == null) {
                break missingId;
            }

            id = R.id.inviteVerifyLayout;
            LinearLayout inviteVerifyLayout = ViewBindings.findChildViewById(rootView, id);
            if (inviteVerifyLayout == null) {
                break missingId;
            }

            id = R.id.msgReceiptContainer;
            LinearLayout msgReceiptContainer = ViewBindings.findChildViewById(rootView, id);
            if (msgReceiptContainer == null) {
                break missingId;
            }

            id = R.id.msgReceiptSwitchView;
            SwitchView msgReceiptSwitchView = ViewBindings.findChildViewById(rootView, id);
            if (msgReceiptSwitchView == null) {
                break missingId;
            }

            id = R.id.muteAllSwitchView;
            SwitchView muteAllSwitchView = ViewBindings.findChildViewById(rootView, id);
            if (muteAllSwitchView == null) {
                break missingId;
            }

            id = R.id.redPacketQuotaLayout;
            LinearLayout redPacketQuotaLayout = ViewBindings.findChildViewById(rootView, id);
            if (redPacketQuotaLayout == null) {
                break missingId;
            }

            id = R.id.roomFeeLayout;
            LinearLayout roomFeeLayout = ViewBindings.findChildViewById(rootView, id);
            if (roomFeeLayout == null) {
                break missingId;
            }

            id = R.id.transferOwnerLayout;
            LinearLayout transferOwnerLayout = ViewBindings.findChildViewById(rootView, id);
            if (transferOwnerLayout == null) {
                break missingId;
            }

            // The two unclaimedTimeout views are checked last. If both are absent, only
            // unclaimedTimeoutLayout is reported, because the first null already breaks out.
            id = R.id.unclaimedTimeoutLayout;
            LinearLayout unclaimedTimeoutLayout = ViewBindings.findChildViewById(rootView, id);
            if (unclaimedTimeoutLayout == null) {
                break missingId;
            }

            id = R.id.unclaimedTimeoutValueTv;
            TextView unclaimedTimeoutValueTv = ViewBindings.findChildViewById(rootView, id);
            if (unclaimedTimeoutValueTv == null) {
                break missingId;
            }

            // Reached only when all 21 lookups returned non-null views. The argument order must
            // match the constructor's parameter order exactly.
            return new GroupManagerBinding((LinearLayout) rootView, adBlockSwitchView, adminRecyclerView,
                    allowViewHistorySwitchView, allowedInviterLayout, disbandBtn, exitRecordLayout,
                    forbidAddFriendSwitchView, groupMemberPointsLayout, groupPointStatsLayout,
                    groupRobotLayout, groupTagLayout, inviteSwitchView, inviteVerifyLayout,
                    msgReceiptContainer, msgReceiptSwitchView, muteAllSwitchView, redPacketQuotaLayout,
                    roomFeeLayout, transferOwnerLayout, unclaimedTimeoutLayout,
                    unclaimedTimeoutValueTv);
        }
        // After any break, id holds the last id assigned, which is the missing one. For instance,
        // a layout that lacks only disbandBtn throws with a message ending in id/disbandBtn.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
