/*
 * A view binding that carries just a root LinearLayout, handed out by getRoot, with no child views
 * and no inflate or bind methods.
 */
package app.ui.binding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FooterBinding implements ViewBinding {
    private LinearLayout root;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
