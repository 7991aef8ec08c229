/*
 * Exposes a FrameLayout root through ViewBinding's getRoot; no child views, bind or inflate
 * methods are declared.
 */
package app.ui.binding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class FrameRootBinding implements ViewBinding {
    private FrameLayout rootView;

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
