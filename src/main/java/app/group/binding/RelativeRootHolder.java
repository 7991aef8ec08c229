/*
 * Implements ViewBinding with a single private RelativeLayout root field, which getRoot returns
 * directly.
 */
package app.group.binding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class RelativeRootHolder implements ViewBinding {
    private RelativeLayout rootView;

        @Override
        public RelativeLayout getRoot() {
            return rootView;
        }
}
