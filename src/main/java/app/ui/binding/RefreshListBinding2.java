/*
 * Binds a refreshable list layout with a title TextView, a RecyclerView, a SmartRefreshLayout and
 * a CommonLoadingView under a LinearLayout root. inflate creates it from
 * ResourceIds.LayoutIds.refreshList and passes the root to bind. bind resolves the four views in
 * that order and builds the binding only when all of them exist; otherwise it throws a
 * NullPointerException naming the missing one.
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

public final class RefreshListBinding2 implements ViewBinding {
    public final CommonLoadingView loadingView;
    public final RecyclerView recyclerView;
    public final TextView listTitleText;
    public final SmartRefreshLayout refreshLayout;
    private final LinearLayout rootView;

    private RefreshListBinding2(LinearLayout rootView, TextView listTitleText, RecyclerView recyclerView, SmartRefreshLayout refreshLayout, CommonLoadingView loadingView) {
        this.rootView = rootView;
        this.listTitleText = listTitleText;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.loadingView = loadingView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Creates the layout with no parent and leaves it unattached.
     */
    public static RefreshListBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true. The root is attached before bind runs,
     * so a missing view throws after the root is already inside parent.
     */
    public static RefreshListBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIds.LayoutIds.refreshList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RefreshListBinding2 bind(View rootView) {
        // id follows each lookup. If only loadingView is absent, for instance, three lookups
        // succeed and the exception names ResourceIds.ViewIds.loadingView.
        int id = ResourceIds.ViewIds.listTitleText;
        TextView listTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (listTitleText != null) {
            id = ResourceIds.ViewIds.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                id = ResourceIds.ViewIds.refreshLayout;
                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                if (refreshLayout != null) {
                    id = ResourceIds.ViewIds.loadingView;
                    CommonLoadingView loadingView = (CommonLoadingView) ViewBindings.findChildViewById(rootView, id);
                    if (loadingView != null) {
                        // The LinearLayout cast of rootView happens here, after all children are
                        // found, and throws ClassCastException for any other root type.
                        return new RefreshListBinding2((LinearLayout) rootView, listTitleText, recyclerView, refreshLayout, loadingView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
