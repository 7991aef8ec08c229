/*
 * Immutable value that holds barcode scanning settings: a formats int, a multiple-results flag, an
 * executor and zoom suggestion options. Instances come from the package-private constructor
 * through Builder.build. equals and hashCode both cover all four fields, so options that are equal
 * also hash alike.
 */
package app.barcode;

import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.w_2;

import java.util.concurrent.Executor;

public class BarcodeScannerOptions {

    private final int formats;

    private final boolean allowMultipleResults;

    private final Executor executor;

    private final ZoomSuggestionOptions zoomSuggestionOptions;

    /**
     * This constructor is package-private, so code outside app.barcode has to go through
     * Builder.build.
     */
    BarcodeScannerOptions(int formats, boolean allowMultipleResults,
                          Executor executor, ZoomSuggestionOptions zoomSuggestionOptions) {
        this.formats = formats;
        this.allowMultipleResults = allowMultipleResults;
        this.executor = executor;
        this.zoomSuggestionOptions = zoomSuggestionOptions;
    }

    public final int getFormats() {
        return formats;
    }

    public final ZoomSuggestionOptions getZoomSuggestionOptions() {
        return zoomSuggestionOptions;
    }

    public final Executor getExecutor() {
        return executor;
    }

    public final boolean isAllowMultipleResults() {
        return allowMultipleResults;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof BarcodeScannerOptions)) {
            return false;
        }

        BarcodeScannerOptions scannerOptions = (BarcodeScannerOptions) o;
        // The two primitive fields are compared directly. The executor and the zoom options, which
        // are null with builder defaults, go through w_2.b.
        return formats == scannerOptions.formats
                && allowMultipleResults == scannerOptions.allowMultipleResults
                && w_2.b(executor, scannerOptions.executor)
                && w_2.b(zoomSuggestionOptions, scannerOptions.zoomSuggestionOptions);
    }

    @Override
    public int hashCode() {
        return w_2.c(formats, allowMultipleResults, executor, zoomSuggestionOptions);
    }

    public static class Builder {

        private int formats = 0;

        private boolean allowMultipleResults;

        private Executor executor;

        private ZoomSuggestionOptions zoomSuggestionOptions;

        /**
         * Passes the builder's current fields on unchanged. With the defaults this gives formats
         * 0, multiple results false, and a null executor and null zoom options.
         */
        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions(
                    formats, allowMultipleResults, executor, zoomSuggestionOptions);
        }
    }
}
