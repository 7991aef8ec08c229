/*
 * Binds a search field: a LinearLayout root with an AppCompatEditText and a label TextView.
 * Inflating goes through bind, which requires both children and throws NullPointerException with
 * the resource name of the first id it cannot find, so both fields are non-null on return.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.chat.uikit.ResourceIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchFieldBinding implements ViewBinding {
    private final LinearLayout root;
    public final AppCompatEditText inputText;
    public final TextView labelText;

    private SearchFieldBinding(LinearLayout root, AppCompatEditText inputText, TextView labelText) {
        this.root = root;
        this.inputText = inputText;
        this.labelText = labelText;
    }


    /**
     * The edit text uses the same inputEditText id as the chat input binding, while the label has
     * its own id. Lookup order is the edit text, then the label, then the root cast, which throws
     * ClassCastException for a non-LinearLayout.
     */
    public static SearchFieldBinding bind(View view) {
        int id = ResourceIds.ViewIds.inputEditText;
        AppCompatEditText inputText = (AppCompatEditText) ViewBindings.findChildViewById(view, id);
        if (inputText == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        id = ResourceIds.ViewIds.searchLabelText;
        TextView labelText = (TextView) ViewBindings.findChildViewById(view, id);
        if (labelText == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        return new SearchFieldBinding((LinearLayout) view, inputText, labelText);
    }


    /**
     * Delegates with a null parent and attach false, so the result is detached and has no parent
     * layout params.
     */
    public static SearchFieldBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }


    /**
     * The view is added to parent only after inflation, so bind searches the new root. parent must
     * be non-null when attachToParent is true.
     */
    public static SearchFieldBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(ResourceIds.LayoutIds.searchField, parent, false);
        if (attachToParent) { parent.addView(view); }
        return bind(view);
    }


    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
