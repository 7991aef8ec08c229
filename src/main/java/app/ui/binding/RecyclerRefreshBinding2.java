/*
 * Binds a layout that holds a RecyclerView, a SmartRefreshLayout and a second RecyclerView under a
 * LinearLayout root. The inflate overloads create it from ResourceIds.LayoutIds.recyclerRefresh,
 * optionally attach it to a parent, and hand the root to bind. bind checks the three views in
 * order and fails with a NullPointerException naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.uikit.ResourceIds;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerRefreshBinding2 implements ViewBinding {
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView headerRecyclerView;
    private final LinearLayout rootView;

    private RecyclerRefreshBinding2(LinearLayout rootView, RecyclerView recyclerView, SmartRefreshLayout refreshLayout, RecyclerView headerRecyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.headerRecyclerView = headerRecyclerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static RecyclerRefreshBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attach set to false, so parent only supplies layout params, and then attaches
     * explicitly. parent must be non-null when attachToParent is true.
     */
    public static RecyclerRefreshBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIds.LayoutIds.recyclerRefresh, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * recyclerView is looked up before refreshLayout, so if both are missing the error names
     * recyclerView. When the throw runs, id holds the ID of the lookup that failed.
     */
    public static RecyclerRefreshBinding2 bind(View rootView) {
        int id = ResourceIds.ViewIds.recyclerView;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            id = ResourceIds.ViewIds.refreshLayout;
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout != null) {
                id = ResourceIds.ViewIds.headerRecyclerView;
                RecyclerView headerRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                if (headerRecyclerView != null) {
                    // rootView is cast to LinearLayout only after all three children have been
                    // found, so a root of another type fails here with ClassCastException.
                    return new RecyclerRefreshBinding2((LinearLayout) rootView, recyclerView, refreshLayout, headerRecyclerView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
