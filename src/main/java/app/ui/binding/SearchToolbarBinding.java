/*
 * Wraps a search header whose ConstraintLayout root holds a MaterialToolbar, title and subtitle
 * texts, a divider, a tab row, a TextInputLayout with its edit text, and a LinearLayout plus
 * RecyclerView. bind checks nine children one at a time, stops at the first missing one, and
 * builds the instance only when all resolve. missingView builds the shared exception. Both inflate
 * methods inflate the layout and delegate to bind, so these lookup rules apply to every instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.uikit.ResourceIds;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchToolbarBinding implements ViewBinding {

    /**
     * The root is private and exposed only through getRoot, typed as ConstraintLayout to match the
     * cast in bind.
     */
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    /**
     * Typed as plain View; bind fetches it without a cast, so any widget carrying the
     * toolbarDivider id satisfies the binding.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final LinearLayout listContainer;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextInputEditText searchInput;

    @NonNull
    public final TextInputLayout inputLayout;

    /**
     * Parameters follow field order, not the lookup order in bind; bind reorders the found views
     * when calling it.
     */
    private SearchToolbarBinding(@NonNull ConstraintLayout root,
                                 @NonNull MaterialToolbar toolbar,
                                 @NonNull TextView titleView,
                                 @NonNull TextView subtitleView,
                                 @NonNull View divider,
                                 @NonNull LinearLayout listContainer,
                                 @NonNull TabLayout tabLayout,
                                 @NonNull RecyclerView recyclerView,
                                 @NonNull TextInputEditText searchInput,
                                 @NonNull TextInputLayout inputLayout) {
        this.rootView = root;
        this.toolbar = toolbar;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.divider = divider;
        this.listContainer = listContainer;
        this.tabLayout = tabLayout;
        this.recyclerView = recyclerView;
        this.searchInput = searchInput;
        this.inputLayout = inputLayout;
    }

    @NonNull
    public static SearchToolbarBinding bind(@NonNull View root) {
        // Lookups run in a fixed order starting with listContainer; when several views are
        // missing, the exception names the first in this sequence, e.g. a layout lacking both
        // recyclerView and toolbar reports recyclerView.
        int id = ResourceIds.ViewIds.listContainer;
        LinearLayout listContainer = (LinearLayout) ViewBindings.findChildViewById(root, id);
        if (listContainer == null) {
            throw missingView(root, id);
        }

        id = ResourceIds.ViewIds.recyclerView;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(root, id);
        if (recyclerView == null) {
            throw missingView(root, id);
        }

        id = ResourceIds.ViewIds.searchInput;
        TextInputEditText searchInput = (TextInputEditText) ViewBindings.findChildViewById(root, id);
        if (searchInput == null) {
            throw missingView(root, id);
        }

        id = ResourceIds.ViewIds.inputLayout;
        TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(root, id);
        if (inputLayout == null) {
            throw missingView(root, id);
        }

        id = ResourceIds.ViewIds.tabLayout;
        TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(root, id);
        if (tabLayout == null) {
            throw missingView(root, id);
        }

        // The title uses the searchTitle id, the subtitle searchSubtitle and the divider
        // toolbarDivider, so field names and ids differ here; match by id when editing the layout.
        id = ResourceIds.ViewIds.searchTitle;
        TextView titleView = (TextView) ViewBindings.findChildViewById(root, id);
        if (titleView == null) {
            throw missingView(root, id);
        }

        id = ResourceIds.ViewIds.toolbar;
        MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(root, id);
        if (toolbar == null) {
            throw missingView(root, id);
        }

        id = ResourceIds.ViewIds.toolbarDivider;
        View divider = ViewBindings.findChildViewById(root, id);
        if (divider == null) {
            throw missingView(root, id);
        }

        id = ResourceIds.ViewIds.searchSubtitle;
        TextView subtitleView = (TextView) ViewBindings.findChildViewById(root, id);
        if (subtitleView == null) {
            throw missingView(root, id);
        }

        // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException after
        // all lookups have succeeded.
        return new SearchToolbarBinding((ConstraintLayout) root, toolbar, titleView, subtitleView,
                divider, listContainer, tabLayout, recyclerView, searchInput, inputLayout);
    }

    @NonNull
    public static SearchToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static SearchToolbarBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent,
                                                         boolean attachToParent) {
        // Inflates with the parent only for layout params and attaches by hand afterwards; parent
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(ResourceIds.LayoutIds.searchToolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    private static NullPointerException missingView(@NonNull View root, int id) {
        return new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
