package app.ui.binding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Binding whose only content is a RelativeLayout root. Nothing here assigns rootView, so getRoot
 * returns null.
 */
public final class RelativeRootBinding5 implements ViewBinding {
    private RelativeLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
