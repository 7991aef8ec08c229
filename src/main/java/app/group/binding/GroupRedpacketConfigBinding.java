/*
 * Binds the activity_group_redpacket_config layout to its LinearLayout root and 12 typed children:
 * entry-row LinearLayouts, two SwitchCompat toggles and TextViews. inflate produces the view tree
 * and routes its root to bind. bind resolves each child by id in field order and throws a
 * NullPointerException that names the first absent one. A binding is constructed only after all 12
 * lookups succeed, so none of its fields is null.
 */
package app.group.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardelia.rayway.R;

/**
 * 群红包配置
 */
public final class GroupRedpacketConfigBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final LinearLayout blockedMemberEntryLayout;

    /** 当日已用红包额度 */
    public final TextView dailyUsedTv;

    /**
     * SwitchCompat is the AppCompat switch widget. The layout must declare these two views as
     * SwitchCompat or a subclass, otherwise the typed lookup in bind throws ClassCastException.
     */
    public final SwitchCompat enableDelayedSwitch;

    public final SwitchCompat enableRedPacketSwitch;

    /** 提取积分按钮 */
    public final TextView extractBtn;

    /** 成员充值按钮 */
    public final TextView memberRechargeBtn;

    /** 回收按钮 */
    public final TextView memberReclaimBtn;

    public final LinearLayout pointRecordEntryLayout;

    /** 积分池余额显示 */
    public final TextView poolBalanceTv;

    public final LinearLayout recallAuditEntryLayout;

    /** 积分充值按钮 */
    public final TextView rechargeBtn;

    /** 有效期显示 */
    public final TextView validUntilTv;

    /**
     * Receives the 12 children positionally after rootView. Several parameters share the TextView
     * or LinearLayout type, so bind's argument order has to match this list, because a swap would
     * still compile.
     */
    private GroupRedpacketConfigBinding(LinearLayout rootView, LinearLayout blockedMemberEntryLayout,
                                        TextView dailyUsedTv, SwitchCompat enableDelayedSwitch,
                                        SwitchCompat enableRedPacketSwitch, TextView extractBtn,
                                        TextView memberRechargeBtn, TextView memberReclaimBtn,
                                        LinearLayout pointRecordEntryLayout, TextView poolBalanceTv,
                                        LinearLayout recallAuditEntryLayout, TextView rechargeBtn,
                                        TextView validUntilTv) {
        this.rootView = rootView;
        this.blockedMemberEntryLayout = blockedMemberEntryLayout;
        this.dailyUsedTv = dailyUsedTv;
        this.enableDelayedSwitch = enableDelayedSwitch;
        this.enableRedPacketSwitch = enableRedPacketSwitch;
        this.extractBtn = extractBtn;
        this.memberRechargeBtn = memberRechargeBtn;
        this.memberReclaimBtn = memberReclaimBtn;
        this.pointRecordEntryLayout = pointRecordEntryLayout;
        this.poolBalanceTv = poolBalanceTv;
        this.recallAuditEntryLayout = recallAuditEntryLayout;
        this.rechargeBtn = rechargeBtn;
        this.validUntilTv = validUntilTv;
    }

    /**
     * Covariant override: ViewBinding declares View as the return type, and this narrows it to
     * LinearLayout.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The one-argument form passes a null parent and false, so the root is left detached.
     */
    public static GroupRedpacketConfigBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GroupRedpacketConfigBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                      boolean attachToParent) {
        // Always inflated detached. When attachToParent is true, the root is added to parent with
        // addView, which throws NullPointerException if parent is null.
        View root = inflater.inflate(R.layout.activity_group_redpacket_config, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GroupRedpacketConfigBinding bind(View rootView) {
        int id;
        // The block exits in one of two ways: by returning a full binding, or by break missingId,
        // which skips to the exception. At that point id always holds the value from the failed
        // lookup.
        missingId:
        {
            id = R.id.blockedMemberEntryLayout;
            LinearLayout blockedMemberEntryLayout = ViewBindings.findChildViewById(rootView, id);
            if (blockedMemberEntryLayout == null) {
                break missingId;
            }

            // dailyUsedTv is second in order, so a layout missing both dailyUsedTv and
            // validUntilTv reports only dailyUsedTv.
            id = R.id.dailyUsedTv;
            TextView dailyUsedTv = ViewBindings.findChildViewById(rootView, id);
            if (dailyUsedTv == null) {
                break missingId;
            }

            id = R.id.enableDelayedSwitch;
            SwitchCompat enableDelayedSwitch = ViewBindings.findChildViewById(rootView, id);
            if (enableDelayedSwitch == null) {
                break missingId;
            }

            id = R.id.enableRedPacketSwitch;
            SwitchCompat enableRedPacketSwitch = ViewBindings.findChildViewById(rootView, id);
            if (enableRedPacketSwitch == null) {
                break missingId;
            }

            // The four button TextViews (extractBtn, memberRechargeBtn, memberReclaimBtn and
            // rechargeBtn) are only looked up here; bind attaches no click handling.
            id = R.id.extractBtn;
            TextView extractBtn = ViewBindings.findChildViewById(rootView, id);
            if (extractBtn == null) {
                break missingId;
            }

            id = R.id.memberRechargeBtn;
            TextView memberRechargeBtn = ViewBindings.findChildViewById(rootView, id);
            if (memberRechargeBtn == null) {
                break missingId;
            }

            id = R.id.memberReclaimBtn;
            TextView memberReclaimBtn = ViewBindings.findChildViewById(rootView, id);
            if (memberReclaimBtn == null) {
                break missingId;
            }

            id = R.id.pointRecordEntryLayout;
            LinearLayout pointRecordEntryLayout = ViewBindings.findChildViewById(rootView, id);
            if (pointRecordEntryLayout == null) {
                break missingId;
            }

            id = R.id.poolBalanceTv;
            TextView poolBalanceTv = ViewBindings.findChildViewById(rootView, id);
            if (poolBalanceTv == null) {
                break missingId;
            }

            id = R.id.recallAuditEntryLayout;
            LinearLayout recallAuditEntryLayout = ViewBindings.findChildViewById(rootView, id);
            if (recallAuditEntryLayout == null) {
                break missingId;
            }

            id = R.id.rechargeBtn;
            TextView rechargeBtn = ViewBindings.findChildViewById(rootView, id);
            if (rechargeBtn == null) {
                break missingId;
            }

            id = R.id.validUntilTv;
            TextView validUntilTv = ViewBindings.findChildViewById(rootView, id);
            if (validUntilTv == null) {
                break missingId;
            }

            // rootView is cast to LinearLayout only after all 12 children are found. A wrong root
            // type with every child present therefore fails here with ClassCastException.
            return new GroupRedpacketConfigBinding((LinearLayout) rootView, blockedMemberEntryLayout,
                    dailyUsedTv, enableDelayedSwitch, enableRedPacketSwitch, extractBtn,
                    memberRechargeBtn, memberReclaimBtn, pointRecordEntryLayout, poolBalanceTv,
                    recallAuditEntryLayout, rechargeBtn, validUntilTv);
        }
        // For example, a layout without poolBalanceTv leaves id as R.id.poolBalanceTv, and the
        // message ends with id/poolBalanceTv.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
