/*
 * Binds the side_bar_list layout, which holds a search field, a RecyclerView and the two sidebar
 * views from com.chat.base.views.sidebar under a LinearLayout root. inflate creates the views and
 * hands the root to bind, which resolves the four IDs in order, building the binding only when all
 * are present and otherwise throwing a NullPointerException that names the first missing ID.
 */
package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.views.sidebar.QuickSideBarTipsView;
import com.chat.base.views.sidebar.QuickSideBarView;
import com.chat.login.R;

public final class SideBarListBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to LinearLayout and returned by getRoot.
     */
    private final LinearLayout rootView;

    public final QuickSideBarTipsView sideBarTips;

    public final QuickSideBarView sideBar;

    public final RecyclerView recyclerView;

    public final AppCompatEditText searchInput;

    private SideBarListBinding(LinearLayout rootView, QuickSideBarTipsView sideBarTips,
            QuickSideBarView sideBar, RecyclerView recyclerView,
            AppCompatEditText searchInput) {
        this.rootView = rootView;
        this.sideBarTips = sideBarTips;
        this.sideBar = sideBar;
        this.recyclerView = recyclerView;
        this.searchInput = searchInput;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SideBarListBinding inflate(LayoutInflater inflater) {
        // A null parent leaves the root without parent layout params and unattached.
        return inflate(inflater, null, false);
    }

    public static SideBarListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view the layout root so bind can
        // use it; when attachToParent is true the root is added by hand, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.side_bar_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SideBarListBinding bind(View rootView) {
        int id;
        // Every lookup sets id before searching, so the break leaves the missing ID for the throw;
        // if recycler_view is absent, both sidebar lookups pass, the third breaks out and the
        // message names recycler_view.
        missingId: {
            id = R.id.side_bar_tips;
            QuickSideBarTipsView sideBarTips = ViewBindings.findChildViewById(rootView, id);
            if (sideBarTips == null) {
                break missingId;
            }

            id = R.id.side_bar;
            QuickSideBarView sideBar = ViewBindings.findChildViewById(rootView, id);
            if (sideBar == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            // findChildViewById is generic and its result is cast here, so a non-RecyclerView
            // under recycler_view throws ClassCastException.
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.search_input;
            AppCompatEditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            // Reached only when all four views were found; the cast throws ClassCastException if
            // the root is not a LinearLayout.
            return new SideBarListBinding((LinearLayout) rootView, sideBarTips, sideBar,
                    recyclerView, searchInput);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
