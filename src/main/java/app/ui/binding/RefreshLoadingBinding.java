/*
 * Binds the refresh-loading layout, whose LinearLayout root holds a section title, a RecyclerView,
 * a SmartRefreshLayout and a CommonLoadingView. Inflation uses
 * ResourceIds.LayoutIds.refreshLoading. bind then resolves the four views in order and either
 * returns a binding holding all of them or throws a NullPointerException naming the first missing
 * ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.ui.components.CommonLoadingView;
import com.chat.uikit.ResourceIds;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RefreshLoadingBinding implements ViewBinding {
    public final CommonLoadingView loadingView;
    public final RecyclerView recyclerView;
    public final TextView sectionTitleText;
    public final SmartRefreshLayout refreshLayout;
    private final LinearLayout rootView;

    private RefreshLoadingBinding(LinearLayout rootView, TextView sectionTitleText, RecyclerView recyclerView, SmartRefreshLayout refreshLayout, CommonLoadingView loadingView) {
        this.rootView = rootView;
        this.sectionTitleText = sectionTitleText;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.loadingView = loadingView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Same as inflating with a null parent and no attach, so the result is a detached tree.
     */
    public static RefreshLoadingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is passed to inflate only for layout params, and attaching happens here through
     * addView. That call needs parent to be non-null when attachToParent is true.
     */
    public static RefreshLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIds.LayoutIds.refreshLoading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in the order sectionTitleText, recyclerView, refreshLayout, loadingView, with id
     * updated before each. If refreshLayout is missing, for example, the message names that
     * resource and loadingView is never searched.
     */
    public static RefreshLoadingBinding bind(View rootView) {
        int id = ResourceIds.ViewIds.sectionTitleText;
        TextView sectionTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (sectionTitleText != null) {
            id = ResourceIds.ViewIds.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                id = ResourceIds.ViewIds.refreshLayout;
                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                if (refreshLayout != null) {
                    id = ResourceIds.ViewIds.loadingView;
                    // The found view is cast to CommonLoadingView, so a view of another class
                    // under this ID throws ClassCastException instead of the missing-view error.
                    CommonLoadingView loadingView = (CommonLoadingView) ViewBindings.findChildViewById(rootView, id);
                    if (loadingView != null) {
                        return new RefreshLoadingBinding((LinearLayout) rootView, sectionTitleText, recyclerView, refreshLayout, loadingView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
