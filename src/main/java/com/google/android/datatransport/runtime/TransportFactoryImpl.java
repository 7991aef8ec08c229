/*
 * Hands out TransportImpl instances for one backend, but only for encodings in the set given at
 * construction. TransportRuntime.newFactory creates it with that backend's context and the runtime
 * itself as the scheduler, so every transport it returns sends through the same runtime.
 */
package com.google.android.datatransport.runtime;

import java.util.Set;

final class TransportFactoryImpl implements com.google.android.datatransport.h_2 {

    private final Set supportedEncodings;
    private final q_2 transportContext;
    private final u_2 scheduler;

    TransportFactoryImpl(
            Set supportedEncodings, q_2 transportContext, u_2 scheduler) {
        this.supportedEncodings = supportedEncodings;
        this.transportContext = transportContext;
        this.scheduler = scheduler;
    }

    @Override
    public com.google.android.datatransport.g_2 a(String name, Class eventClass,
            com.google.android.datatransport.c_2 encoding, com.google.android.datatransport.f_2 transformer) {
        // Each call builds a new TransportImpl; an encoding outside the set throws
        // IllegalArgumentException, and the message lists the supported set.
        if (supportedEncodings.contains(encoding)) {
            return new TransportImpl<>(transportContext, name, encoding, transformer, scheduler);
        }

        throw new IllegalArgumentException(
                String.format(
                        "%s is not supported byt this factory. Supported encodings are: %s.",
                        encoding, supportedEncodings));
    }
}
