/*
 * Exposes a RelativeLayout root through ViewBinding's getRoot; it declares no child views, bind or
 * inflate methods.
 */
package app.ui.binding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class RelativeRootBinding2 implements ViewBinding {
    private RelativeLayout rootView;

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
