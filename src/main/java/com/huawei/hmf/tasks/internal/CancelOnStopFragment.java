/*
 * Cancels, when this Android fragment stops, every listener it still holds by weak reference, then
 * forgets them all; the list's own monitor guards those steps.
 */
package com.huawei.hmf.tasks.internal;

import android.app.Fragment;

import com.huawei.hmf.tasks.CancellableOnCompleteListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * A stop tracker use the fragment.
 *
 * <p>When the fragment stops, all registered listeners are canceled.
 */
public final class CancelOnStopFragment extends Fragment {
    private static final WeakHashMap fragments = new WeakHashMap();
    private final List weakListeners = new ArrayList();

    @Override
    public final void onStop() {
        super.onStop();
        synchronized (this.weakListeners) {
            // Garbage-collected listeners yield null and are skipped; the clear afterwards means a
            // later stop never cancels them again.
            for (WeakReference reference : (List<WeakReference>) this.weakListeners) {
                CancellableOnCompleteListener listener = (CancellableOnCompleteListener) reference.get();
                if (listener != null) {
                    listener.cancel();
                }
            }
            this.weakListeners.clear();
        }
    }
}
