package click;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores a second tap within half a second (no screen opened twice).
 */
public class ViewClickUtils {
    public interface OnClick {
        void onClick(View view);
    }

    public static void setOnClick(View view, OnClick onClick) {
        final long[] last = {0};
        view.setOnClickListener(v -> {
            long now = SystemClock.elapsedRealtime();
            if (now - last[0] < 500) return;
            last[0] = now;
            onClick.onClick(v);
        });
    }
}
