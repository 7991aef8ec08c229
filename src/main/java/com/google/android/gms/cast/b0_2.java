/*
 * Captures the inputs of one call. accept casts the object returned by the client's D() to v2_2
 * and calls its J1 with those inputs. The second argument to accept is wrapped, together with the
 * callbacks, the client and the listener, in a new d0_2, which J1 receives as its first argument.
 */
package com.google.android.gms.cast;

import android.app.PendingIntent;
import android.os.Bundle;

public final class b0_2 implements com.google.android.gms.common.api.internal.v_2 {
    public final i_2 callbacks;
    public final int configuration;
    public final m0_2 listener;
    public final PendingIntent pendingIntent;
    public final CastDevice castDevice;
    public final String extra;

    public b0_2(i_2 callbacks, int configuration, m0_2 listener, PendingIntent pendingIntent, CastDevice castDevice, String extra) {
        this.callbacks = callbacks;
        this.configuration = configuration;
        this.listener = listener;
        this.pendingIntent = pendingIntent;
        this.castDevice = castDevice;
        this.extra = extra;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        com.google.android.gms.internal.cast.q2 castClient = (com.google.android.gms.internal.cast.q2) obj;
        com.google.android.gms.tasks.l_2 completionSource = (com.google.android.gms.tasks.l_2) obj2;
        // A new Bundle is built on every call and holds only configuration, under the key
        // "configuration". castDevice must be non-null, because its device id is read for J1.
        Bundle bundle = new Bundle();
        bundle.putInt("configuration", this.configuration);
        ((com.google.android.gms.internal.cast.v2_2) castClient.D()).J1(new d0_2(this.callbacks, completionSource, castClient, this.listener), this.pendingIntent, this.castDevice.getDeviceId(), this.extra, bundle);
    }
}
