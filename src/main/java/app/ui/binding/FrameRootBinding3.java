/*
 * Exposes a FrameLayout-typed root through ViewBinding.getRoot, returning whatever the private
 * rootView field currently holds.
 */
package app.ui.binding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FrameRootBinding3 implements ViewBinding {
    private FrameLayout rootView;

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
