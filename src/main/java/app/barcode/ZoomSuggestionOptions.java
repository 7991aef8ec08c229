/*
 * Holds a zoom callback and a maximum supported zoom, which are compared and hashed as a pair.
 */
package app.barcode;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.w_2;

public class ZoomSuggestionOptions {

    private ZoomCallback zoomCallback;
    private float maxSupportedZoom;

    public final float getMaxSupportedZoom() {
        return maxSupportedZoom;
    }

    public final ZoomCallback getZoomCallback() {
        return zoomCallback;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof ZoomSuggestionOptions)) {
            return false;
        }

        ZoomSuggestionOptions zoomSuggestionOptions = (ZoomSuggestionOptions) o;
        // The callback goes through w_2.b, but the float uses ==, so NaN never matches itself and
        // 0.0f matches -0.0f.
        return w_2.b(zoomCallback, zoomSuggestionOptions.zoomCallback)
                && maxSupportedZoom == zoomSuggestionOptions.maxSupportedZoom;
    }

    @Override
    public int hashCode() {
        return w_2.c(zoomCallback, maxSupportedZoom);
    }

    /**
     * Callback that is handed a zoom ratio. The meaning of the boolean it returns is left to the
     * implementation.
     */
    public interface ZoomCallback {
        boolean onZoomSuggested(float ratio);
    }

    public static class Builder {
    }
}
