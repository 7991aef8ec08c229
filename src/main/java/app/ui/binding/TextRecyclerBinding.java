/*
 * Binds a layout whose LinearLayout root holds a section title TextView and a RecyclerView.
 * inflate creates it from ResourceIds.LayoutIds.textRecycler and passes the root to bind. bind
 * needs both views and throws a NullPointerException naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.uikit.ResourceIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextRecyclerBinding implements ViewBinding {
    public final RecyclerView recyclerView;
    public final TextView sectionTitleText;
    private final LinearLayout rootView;

    private TextRecyclerBinding(LinearLayout rootView, TextView sectionTitleText, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.sectionTitleText = sectionTitleText;
        this.recyclerView = recyclerView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static TextRecyclerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent provides layout params during inflation. It must be non-null when attachToParent is
     * true, since addView is then called on it.
     */
    public static TextRecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ResourceIds.LayoutIds.textRecycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * If the title is missing, recyclerView is never looked up and the error names
     * sectionTitleText. If only recyclerView is missing, id has already moved on and the error
     * names recyclerView.
     */
    public static TextRecyclerBinding bind(View rootView) {
        int id = ResourceIds.ViewIds.sectionTitleText;
        TextView sectionTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (sectionTitleText != null) {
            id = ResourceIds.ViewIds.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                // rootView is cast to LinearLayout only once both children are found, so any other
                // root type throws ClassCastException here.
                return new TextRecyclerBinding((LinearLayout) rootView, sectionTitleText, recyclerView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
