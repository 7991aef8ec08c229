/*
 * Implements ViewBinding with only a private LinearLayout field, exposed as is through getRoot.
 */
package app.group.binding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class LinearRootHolderTwo implements ViewBinding {
    private LinearLayout rootView;

        @Override
        public LinearLayout getRoot() {
            return rootView;
        }
}
