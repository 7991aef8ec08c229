/*
 * Binds a settings row: a LinearLayout root holding a first LinearLayout, two TextViews and three
 * further LinearLayouts. Inflation leads to bind, which resolves all six children by id in field
 * order and throws on the first one absent, so no public field is null after construction. Only
 * references are held; no text or visibility is set here.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.uikit.ResourceIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingsRowBinding implements ViewBinding {
    private final LinearLayout root;
    public final LinearLayout firstLayout;
    public final TextView textOne;
    public final TextView textTwo;
    public final LinearLayout layoutOne;
    public final LinearLayout layoutTwo;
    public final LinearLayout layoutThree;

    /**
     * Private, so every instance comes from bind after all six lookups have passed.
     */
    private SettingsRowBinding(
            LinearLayout root,
            LinearLayout firstLayout,
            TextView textOne,
            TextView textTwo,
            LinearLayout layoutOne,
            LinearLayout layoutTwo,
            LinearLayout layoutThree
    ) {
        this.root = root;
        this.firstLayout = firstLayout;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.layoutThree = layoutThree;
    }


    /**
     * Example: a layout defining firstLayout, both texts and layoutOne but neither layoutTwo nor
     * layoutThree passes four lookups, then throws at the layoutTwo id. layoutThree is never
     * looked up in that case.
     */
    public static SettingsRowBinding bind(View view) {
        int id = ResourceIds.ViewIds.settingsFirstLayout;
        LinearLayout firstLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (firstLayout == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        id = ResourceIds.ViewIds.settingsTextOne;
        TextView textOne = (TextView) ViewBindings.findChildViewById(view, id);
        if (textOne == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        id = ResourceIds.ViewIds.settingsTextTwo;
        TextView textTwo = (TextView) ViewBindings.findChildViewById(view, id);
        if (textTwo == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        id = ResourceIds.ViewIds.settingsLayoutOne;
        LinearLayout layoutOne = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (layoutOne == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        id = ResourceIds.ViewIds.settingsLayoutTwo;
        LinearLayout layoutTwo = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (layoutTwo == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        id = ResourceIds.ViewIds.settingsLayoutThree;
        LinearLayout layoutThree = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (layoutThree == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        // The root cast runs only after all six children are found; a non-LinearLayout root throws
        // ClassCastException here.
        return new SettingsRowBinding((LinearLayout) view, firstLayout, textOne, textTwo, layoutOne, layoutTwo, layoutThree);
    }


    /**
     * Delegates with no parent and no attaching; the returned root is detached.
     */
    public static SettingsRowBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }


    /**
     * addView after a detached inflate keeps bind working on the new row and not on parent. parent
     * must be non-null when attachToParent is true.
     */
    public static SettingsRowBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(ResourceIds.LayoutIds.settingsRow, parent, false);
        if (attachToParent) { parent.addView(view); }
        return bind(view);
    }


    /**
     * Returns the view passed to bind.
     */
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
