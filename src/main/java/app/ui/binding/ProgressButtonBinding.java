/*
 * Wraps a layout whose LinearLayout root contains a MaterialButton and a FrameLayout holding a
 * RadialProgressView. bind resolves the three children in a nested chain and builds the instance
 * only when all are found. The inflate methods inflate the layout and route through bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chat.base.ui.components.RadialProgressView;
import com.chat.uikit.ResourceIds;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressButtonBinding implements ViewBinding {
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final FrameLayout progressContainer;

    @NonNull
    public final RadialProgressView progressView;

    /**
     * Parameters run root, progress container, progress view, button, which differs from the field
     * declaration order; bind passes them in this constructor order.
     */
    private ProgressButtonBinding(@NonNull LinearLayout linearLayout, @NonNull FrameLayout frameLayout, @NonNull RadialProgressView radialProgressView, @NonNull MaterialButton materialButton) {
        this.rootView = linearLayout;
        this.progressContainer = frameLayout;
        this.progressView = radialProgressView;
        this.actionButton = materialButton;
    }

    @NonNull
    public static ProgressButtonBinding bind(@NonNull View view) {
        // i holds the id currently being looked up, so when any lookup fails the shared throw
        // below reports that id; for example, a missing progressView leaves i at
        // ResourceIds.ViewIds.progressView.
        int i = ResourceIds.ViewIds.progressContainer;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
        if (frameLayout != null) {
            i = ResourceIds.ViewIds.progressView;
            RadialProgressView radialProgressView = (RadialProgressView) ViewBindings.findChildViewById(view, i);
            if (radialProgressView != null) {
                i = ResourceIds.ViewIds.actionButton;
                MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(view, i);
                if (materialButton != null) {
                    return new ProgressButtonBinding((LinearLayout) view, frameLayout, radialProgressView, materialButton);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ProgressButtonBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflateWithParent(layoutInflater, null, false);
    }

    @NonNull
    public static ProgressButtonBinding inflateWithParent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflates against viewGroup for layout params without attaching, then adds the view by
        // hand when z is true; viewGroup must be non-null in that case.
        View inflate = layoutInflater.inflate(ResourceIds.LayoutIds.progressButton, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
