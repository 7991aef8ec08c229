/*
 * Adapts an OnClick to the view's click listener, replacing whatever listener the view had.
 */
package click;

import android.view.View;

/**
 * Sets a view's click action.
 */
public class ViewClickUtils {
    public interface OnClick {
        void onClick(View view);
    }

    public static void setOnClick(View view, OnClick onClick) {
        view.setOnClickListener(onClick::onClick);
    }
}
