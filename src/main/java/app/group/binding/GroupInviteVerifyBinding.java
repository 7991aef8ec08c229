/*
 * Binds the activity_group_invite_verify layout to typed public fields: its LinearLayout root, the
 * agreeBtn and emptyView TextViews and a RecyclerView. inflate produces the view tree and hands
 * its root to bind. bind resolves the three children in field order, then either returns a binding
 * with all of them set or throws an exception that names the first missing id.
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

import com.gardelia.rayway.R;

/**
 * 入群审批
 */
public final class GroupInviteVerifyBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView agreeBtn;

    public final TextView emptyView;

    public final RecyclerView recyclerView;

    private GroupInviteVerifyBinding(LinearLayout rootView, TextView agreeBtn,
                                     TextView emptyView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.agreeBtn = agreeBtn;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so nothing is attached and the XML root's layout_ attributes are not
     * turned into LayoutParams by a container.
     */
    public static GroupInviteVerifyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GroupInviteVerifyBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                   boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_group_invite_verify, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GroupInviteVerifyBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.agreeBtn;
            TextView agreeBtn = ViewBindings.findChildViewById(rootView, id);
            if (agreeBtn == null) {
                break missingId;
            }

            id = R.id.emptyView;
            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a LinearLayout, for example
            // when bind is given the root of a different layout.
            return new GroupInviteVerifyBinding((LinearLayout) rootView, agreeBtn, emptyView,
                    recyclerView);
        }
        // Converts the numeric id into its resource name, of the form package:id/entry, so the
        // message names the view instead of a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
