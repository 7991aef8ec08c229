package app.ui.binding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Implements ViewBinding with only a root field. There is no bind or inflate method.
 */
public final class MenuBinding implements ViewBinding {
    // Never assigned, so getRoot() returns null.
    private LinearLayout root;

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
