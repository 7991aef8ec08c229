package app.ui.binding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Implements ViewBinding with only a FrameLayout root field. There is no bind or inflate method.
 */
public final class FrameBinding implements ViewBinding {
    // Never assigned, so getRoot() returns null.
    private FrameLayout root;

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
