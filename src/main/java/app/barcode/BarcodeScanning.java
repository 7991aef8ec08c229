/*
 * Gets a BarcodeScanner by fetching the g_2 component from j_2.c() and returning the result of its
 * a().
 */
package app.barcode;

import com.google.mlkit.common.sdkinternal.j_2;
import com.google.mlkit.vision.barcode.internal.g_2;

public class BarcodeScanning {

    public static BarcodeScanner getClient() {
        return ((g_2) j_2.c()
                .a(g_2.class))
                .a();
    }
}
