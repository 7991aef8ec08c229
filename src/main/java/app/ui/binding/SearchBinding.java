/*
 * Binds a search layout with a LinearLayout root, exposing a RecyclerView and an edit text as
 * public final fields. Both inflate overloads feed the inflated root to bind, which looks up the
 * two views in order and constructs the binding only when both exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.ResourceIds.LayoutIds;
import com.chat.uikit.ResourceIds.ViewIds;

public final class SearchBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the root view to LinearLayout.
     */
    private final LinearLayout root;

    public final RecyclerView list;

    public final AppCompatEditText searchInput;

    /**
     * Order is list then searchInput; both are stored once and never reassigned.
     */
    private SearchBinding(@NonNull LinearLayout root, @NonNull RecyclerView list,
            @NonNull AppCompatEditText searchInput) {
        this.root = root;
        this.list = list;
        this.searchInput = searchInput;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the inflated root rather than the parent because attachToRoot is false;
        // attaching happens next, and needs a non-null parent.
        View root = inflater.inflate(LayoutIds.search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    // Looks up every required child view; the first missing one is reported by its resource name.
    @NonNull
    public static SearchBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // A wrong view class here throws ClassCastException instead of breaking out.
            id = ViewIds.searchList;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = ViewIds.searchInput;
            AppCompatEditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            // Reached only when both views are found; the root cast happens last.
            return new SearchBinding((LinearLayout) rootView, list, searchInput);
        }
        // If list is found but searchInput is not, id holds searchInput and the message names that
        // resource.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
