/*
 * Binds the activity_group_member_points layout to its LinearLayout root and three children: the
 * emptyTv TextView, a RecyclerView and the searchEt AppCompatEditText. inflate hands the inflated
 * root to bind, which looks the children up in that order. bind throws a NullPointerException that
 * names the first absent id, so a returned binding never holds a null field.
 */
package app.group.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardelia.rayway.R;

/**
 * 成员积分
 */
public final class GroupMemberPointsBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView emptyTv;

    public final RecyclerView recyclerView;

    /**
     * Typed as AppCompatEditText, so the view in the layout must be that class or a subclass;
     * otherwise the lookup in bind fails with ClassCastException.
     */
    public final AppCompatEditText searchEt;

    private GroupMemberPointsBinding(LinearLayout rootView, TextView emptyTv,
                                     RecyclerView recyclerView, AppCompatEditText searchEt) {
        this.rootView = rootView;
        this.emptyTv = emptyTv;
        this.recyclerView = recyclerView;
        this.searchEt = searchEt;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static GroupMemberPointsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GroupMemberPointsBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                   boolean attachToParent) {
        // Inflation never attaches; the optional addView after it is the only step that joins the
        // root to parent.
        View root = inflater.inflate(R.layout.activity_group_member_points, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GroupMemberPointsBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = R.id.emptyTv;
            TextView emptyTv = ViewBindings.findChildViewById(rootView, id);
            if (emptyTv == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Checked last, so if both recyclerView and searchEt are absent the exception reports
            // recyclerView.
            id = R.id.searchEt;
            AppCompatEditText searchEt = ViewBindings.findChildViewById(rootView, id);
            if (searchEt == null) {
                break missingId;
            }

            return new GroupMemberPointsBinding((LinearLayout) rootView, emptyTv, recyclerView,
                    searchEt);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
