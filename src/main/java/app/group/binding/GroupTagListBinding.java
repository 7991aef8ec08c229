/*
 * Inflates or wraps the activity_group_tag_list layout and exposes its search field, list and
 * empty view. Both inflate overloads hand the new view to bind, which builds the binding only
 * after all three children are found below the root.
 */
package app.group.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardelia.rayway.R;

/**
 * 成员标签 (activity_group_tag_list). Every field is a required child of the layout.
 */
public final class GroupTagListBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final EditText searchEt;
    public final RecyclerView recyclerView;
    public final TextView emptyView;

    private GroupTagListBinding(LinearLayout rootView, EditText searchEt, RecyclerView recyclerView, TextView emptyView) {
        this.rootView = rootView;
        this.searchEt = searchEt;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static GroupTagListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent false the parent, if given, only supplies layout params; when true the
     * root is added by addView, so parent must then not be null.
     */
    public static GroupTagListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_group_tag_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws naming the first required child that is missing. */
    public static GroupTagListBinding bind(View rootView) {
        int id;
        // The checks break out of this block on the first miss and fall through to the throw with
        // id still naming that child; searchEt is checked first, so it is reported when every
        // child is missing.
        missingId:
        {
            id = R.id.searchEt;
            EditText searchEt = ViewBindings.findChildViewById(rootView, id);
            if (searchEt == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.emptyView;
            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            // The cast fails with a ClassCastException if the layout's top element is not a
            // LinearLayout.
            return new GroupTagListBinding((LinearLayout) rootView, searchEt, recyclerView, emptyView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
