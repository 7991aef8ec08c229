/*
 * Inflates or wraps the activity_group_tag_edit layout and exposes its name field, add button,
 * list and empty view as fields. Every path to an instance passes through bind, which builds it
 * only after all four children are found, and otherwise throws a NullPointerException carrying the
 * missing id's resource name.
 */
package app.group.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardelia.rayway.R;

/**
 * 编辑标签 (activity_group_tag_edit). Every field is a required child of the layout.
 */
public final class ActivityGroupTagEditBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final EditText nameEdit;
    public final Button addButton;
    public final RecyclerView recyclerView;
    public final TextView emptyView;

    private ActivityGroupTagEditBinding(LinearLayout rootView, EditText nameEdit, Button addButton, RecyclerView recyclerView, TextView emptyView) {
        this.rootView = rootView;
        this.nameEdit = nameEdit;
        this.addButton = addButton;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityGroupTagEditBinding inflate(LayoutInflater inflater) {
        // Inflates detached from any parent, so the root's XML layout params wait until a caller
        // attaches it.
        return inflate(inflater, null, false);
    }

    public static ActivityGroupTagEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attaching is done by addView rather than by the inflater, so a null parent with
        // attachToParent true throws there.
        View root = inflater.inflate(R.layout.activity_group_tag_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws naming the first required child that is missing. */
    public static ActivityGroupTagEditBinding bind(View rootView) {
        int id;
        // A break from any check jumps past the return to the throw, with id still set to the
        // lookup that failed; the order nameEdit, addButton, recyclerView, emptyView decides which
        // id is reported when several are absent.
        missingId:
        {
            id = R.id.nameEdit;
            EditText nameEdit = ViewBindings.findChildViewById(rootView, id);
            if (nameEdit == null) {
                break missingId;
            }

            id = R.id.addButton;
            Button addButton = ViewBindings.findChildViewById(rootView, id);
            if (addButton == null) {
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

            // The cast requires the layout's top element to be a LinearLayout.
            return new ActivityGroupTagEditBinding((LinearLayout) rootView, nameEdit, addButton, recyclerView, emptyView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
