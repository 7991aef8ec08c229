package app.ui.binding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Implements ViewBinding with only a root field. There is no bind or inflate method.
 */
public final class OverlayBinding implements ViewBinding {
    // Never assigned, so getRoot() returns null.
    private RelativeLayout root;

    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
