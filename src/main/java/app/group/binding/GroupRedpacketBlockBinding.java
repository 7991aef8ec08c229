/*
 * Binds the activity_group_redpacket_block layout to typed fields: its LinearLayout root, the
 * emptyTv TextView and a RecyclerView. inflate hands the inflated root to bind, which requires
 * both children. bind throws an exception that names whichever child it finds missing first, so a
 * returned binding has both fields set.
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
 * 禁止抢红包群成员
 */
public final class GroupRedpacketBlockBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView emptyTv;

    public final RecyclerView recyclerView;

    private GroupRedpacketBlockBinding(LinearLayout rootView, TextView emptyTv,
                                       RecyclerView recyclerView) {
        this.rootView = rootView;
        this.emptyTv = emptyTv;
        this.recyclerView = recyclerView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Uses a null parent, so the root is neither attached nor given LayoutParams from a container.
     */
    public static GroupRedpacketBlockBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GroupRedpacketBlockBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                     boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_group_redpacket_block, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static GroupRedpacketBlockBinding bind(View rootView) {
        int id;
        missingId:
        {
            // emptyTv is looked up before recyclerView, so when both are absent only emptyTv
            // appears in the exception message.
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

            return new GroupRedpacketBlockBinding((LinearLayout) rootView, emptyTv, recyclerView);
        }
        // getResourceName turns the int id into a readable package:id/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
