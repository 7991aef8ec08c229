/*
 * Wraps a statistics header with a LinearLayout root holding two labels and three LinearLayout
 * sections. bind resolves the five children in a nested chain, labels first and then sections, and
 * creates the instance only when all exist. The inflate methods inflate the layout and route
 * through bind, so no instance has a null reference.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chat.uikit.ResourceIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StatsHeaderBinding implements ViewBinding {
    private final LinearLayout rootView;

    @NonNull
    public final TextView firstLabel;

    @NonNull
    public final LinearLayout firstSection;

    @NonNull
    public final TextView secondLabel;

    @NonNull
    public final LinearLayout secondSection;

    @NonNull
    public final LinearLayout thirdSection;

    /**
     * Arguments arrive as root, first label, second label, then the three sections in order; the
     * fields are declared in a different order, so match by parameter position, not field
     * position.
     */
    private StatsHeaderBinding(@NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull TextView textView2, @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3, @NonNull LinearLayout linearLayout4) {
        this.rootView = linearLayout;
        this.firstLabel = textView;
        this.secondLabel = textView2;
        this.firstSection = linearLayout2;
        this.secondSection = linearLayout3;
        this.thirdSection = linearLayout4;
    }

    @NonNull
    public static StatsHeaderBinding bind(@NonNull View view) {
        // i is reassigned before each lookup and read by the single throw at the end, so the
        // exception names the first missing id; with firstSection absent, for example, i still
        // holds firstSection when the chain falls through.
        int i = ResourceIds.ViewIds.firstLabel;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = ResourceIds.ViewIds.secondLabel;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView2 != null) {
                i = ResourceIds.ViewIds.firstSection;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                if (linearLayout != null) {
                    i = ResourceIds.ViewIds.secondSection;
                    LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                    if (linearLayout2 != null) {
                        i = ResourceIds.ViewIds.thirdSection;
                        LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, i);
                        if (linearLayout3 != null) {
                            return new StatsHeaderBinding((LinearLayout) view, textView, textView2, linearLayout, linearLayout2, linearLayout3);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static StatsHeaderBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflateWithParent(layoutInflater, null, false);
    }

    @NonNull
    public static StatsHeaderBinding inflateWithParent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // viewGroup supplies layout params only; the view is attached by hand when z is true,
        // which requires a non-null viewGroup.
        View inflate = layoutInflater.inflate(ResourceIds.LayoutIds.statsHeader, viewGroup, false);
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
