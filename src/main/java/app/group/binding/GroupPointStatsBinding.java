/*
 * Binds the activity_group_point_stats layout to typed fields: its LinearLayout root and six
 * balance TextViews. inflate creates the view tree and passes its root to bind. bind finds each
 * TextView by id in alphabetical field order and throws an exception that names the first missing
 * one. Only a successful bind constructs the object, so every field is non-null; the class holds
 * views only and computes no balances.
 */
package app.group.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardelia.rayway.R;

/** 积分分布 */
public final class GroupPointStatsBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView adminBalanceTv;

    public final TextView inTransitBalanceTv;

    public final TextView memberBalanceTv;

    public final TextView ownerBalanceTv;

    public final TextView totalBalanceTv;

    public final TextView unclaimedBalanceTv;

    /**
     * Six TextView parameters of the same type follow rootView. A swapped pair in bind's call
     * would still compile and would silently bind a field to the wrong TextView.
     */
    private GroupPointStatsBinding(LinearLayout rootView, TextView adminBalanceTv,
                                   TextView inTransitBalanceTv, TextView memberBalanceTv, TextView ownerBalanceTv,
                                   TextView totalBalanceTv, TextView unclaimedBalanceTv) {
        this.rootView = rootView;
        this.adminBalanceTv = adminBalanceTv;
        this.inTransitBalanceTv = inTransitBalanceTv;
        this.memberBalanceTv = memberBalanceTv;
        this.ownerBalanceTv = ownerBalanceTv;
        this.totalBalanceTv = totalBalanceTv;
        this.unclaimedBalanceTv = unclaimedBalanceTv;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for inflating without a parent: no LayoutParams come from a container and nothing
     * is attached.
     */
    public static GroupPointStatsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GroupPointStatsBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                 boolean attachToParent) {
        // attachToParent is honored after inflation via addView, so passing true with a null
        // parent throws NullPointerException there.
        View root = inflater.inflate(R.layout.activity_group_point_stats, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GroupPointStatsBinding bind(View rootView) {
        int id;
        missingId:
        {
            // The lookups run from adminBalanceTv through unclaimedBalanceTv. Each one assigns id
            // first, so the throw below can name the view that was not found.
            id = R.id.adminBalanceTv;
            TextView adminBalanceTv = ViewBindings.findChildViewById(rootView, id);
            if (adminBalanceTv == null) {
                break missingId;
            }

            id = R.id.inTransitBalanceTv;
            TextView inTransitBalanceTv = ViewBindings.findChildViewById(rootView, id);
            if (inTransitBalanceTv == null) {
                break missingId;
            }

            id = R.id.memberBalanceTv;
            TextView memberBalanceTv = ViewBindings.findChildViewById(rootView, id);
            if (memberBalanceTv == null) {
                break missingId;
            }

            id = R.id.ownerBalanceTv;
            TextView ownerBalanceTv = ViewBindings.findChildViewById(rootView, id);
            if (ownerBalanceTv == null) {
                break missingId;
            }

            id = R.id.totalBalanceTv;
            TextView totalBalanceTv = ViewBindings.findChildViewById(rootView, id);
            if (totalBalanceTv == null) {
                break missingId;
            }

            id = R.id.unclaimedBalanceTv;
            TextView unclaimedBalanceTv = ViewBindings.findChildViewById(rootView, id);
            if (unclaimedBalanceTv == null) {
                break missingId;
            }

            // Cast to LinearLayout because getRoot is declared with that type; any other root
            // class fails here with ClassCastException.
            return new GroupPointStatsBinding((LinearLayout) rootView, adminBalanceTv, inTransitBalanceTv,
                    memberBalanceTv, ownerBalanceTv, totalBalanceTv, unclaimedBalanceTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
