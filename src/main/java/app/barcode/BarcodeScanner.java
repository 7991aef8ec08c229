/*
 * Declares a barcode detector whose process takes an InputImage and returns a k_2. Because close
 * is bound to ON_DESTROY, a lifecycle observing the scanner closes it on destroy.
 */
package app.barcode;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.common.api.l_2;
import com.google.android.gms.tasks.k_2;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.interfaces.Detector;

import java.util.List;

public interface BarcodeScanner extends Detector<List<Barcode>>, l_2 {

    k_2 process(InputImage inputImage);

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void close();
}
