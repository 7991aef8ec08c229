/*
 * Binds the activity_group_blacklist layout to typed fields: its LinearLayout root, the emptyTv
 * TextView and a RecyclerView. inflate builds the view tree and passes the root to bind. bind
 * finds each required child by id and throws on the first one that is absent, so any binding it
 * returns has every field set.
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
 * 群黑名单
 */
public final class GroupBlacklistBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView emptyTv;

    public final RecyclerView recyclerView;

    private GroupBlacklistBinding(LinearLayout rootView, TextView emptyTv,
                                  RecyclerView recyclerView) {
        this.rootView = rootView;
        this.emptyTv = emptyTv;
        this.recyclerView = recyclerView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static GroupBlacklistBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GroupBlacklistBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                boolean attachToParent) {
        // Inflates with attachToParent false, so parent only supplies LayoutParams. The addView
        // below does the attaching, and it needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_group_blacklist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GroupBlacklistBinding bind(View rootView) {
        int id;
        missingId:
        {
            // id is set before each lookup, so after a break it still holds the id of the missing
            // view. For example, a layout that lacks recyclerView reaches the throw with id equal
            // to R.id.recyclerView.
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

            return new GroupBlacklistBinding((LinearLayout) rootView, emptyTv, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
