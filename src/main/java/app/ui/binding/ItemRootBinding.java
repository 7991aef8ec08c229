/*
 * Exposes a LinearLayout root through ViewBinding's getRoot; no child views, bind or inflate
 * methods are declared.
 */
package app.ui.binding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

public final class ItemRootBinding implements ViewBinding {
    private LinearLayout rootView;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
