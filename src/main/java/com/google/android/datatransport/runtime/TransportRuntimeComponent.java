/*
 * Dagger component that wires the listed modules around an application context.
 * TransportRuntime.initialize builds it once, and getInstance reads the runtime from it. close()
 * closes the event store the component provides.
 */
package com.google.android.datatransport.runtime;

import android.content.Context;

import com.google.android.datatransport.runtime.dagger.Component;

import java.io.Closeable;
import java.io.IOException;

import javax.inject.Singleton;

@Component(
        modules = {
                com.google.android.datatransport.runtime.backends.f_2.class,
                com.google.android.datatransport.runtime.scheduling.persistence.f_2.class,
                k_2.class,
                g3.h_2.class,
                g3.f_2.class,
                com.google.android.datatransport.runtime.time.c_2.class
        })
@Singleton
abstract class TransportRuntimeComponent implements Closeable {
    abstract com.google.android.datatransport.runtime.scheduling.persistence.d_2 getEventStore();

    abstract TransportRuntime getTransportRuntime();

    @Component.Builder
    interface Builder {
        Builder setApplicationContext(Context applicationContext);

        TransportRuntimeComponent build();
    }

    // Delegates to the event store's close; any IOException it throws reaches the caller.
    @Override
    public void close() throws IOException {
        getEventStore().close();
    }
}
