/*
 * Process-wide entry point that turns SendRequests into timestamped events for the uploader.
 * initialize builds a TransportRuntimeComponent once and stores it in a static volatile field.
 * getInstance asks that component for the runtime and fails until initialize has run. newFactory
 * creates transport factories whose transports call back into a, which stamps each request with
 * both clock readings via createEvent and passes it to the uploader.
 */
package com.google.android.datatransport.runtime;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

import javax.inject.Singleton;

@Singleton
public class TransportRuntime implements u_2 {
    /**
     * Written only inside initialize under the class lock; volatile lets getInstance and the
     * unlocked first check see a fully built component.
     */
    private static volatile TransportRuntimeComponent instance = null;
    private final com.google.android.datatransport.runtime.time.a_2 eventClock;
    private final com.google.android.datatransport.runtime.time.a_2 uptimeClock;
    private final g3.e_2 uploader;
    private final com.google.android.datatransport.runtime.scheduling.jobscheduling.r_2 jobInfoScheduler;

    TransportRuntime(
            com.google.android.datatransport.runtime.time.a_2 eventClock,
            com.google.android.datatransport.runtime.time.a_2 uptimeClock,
            g3.e_2 uploader,
            com.google.android.datatransport.runtime.scheduling.jobscheduling.r_2 jobInfoScheduler,
            com.google.android.datatransport.runtime.scheduling.jobscheduling.v_2 initialization) {
        this.eventClock = eventClock;
        this.uptimeClock = uptimeClock;
        this.uploader = uploader;
        this.jobInfoScheduler = jobInfoScheduler;

        // Runs after every field is assigned, so c() is called once for each constructed runtime.
        initialization.c();
    }

    /**
     * Both clocks are read at the moment a sends the request; the payload comes from
     * request.getPayload, so the transformer runs here.
     */
    private j_2 createEvent(SendRequest request) {
        return j_2.a()
                .i(eventClock.a())
                .k(uptimeClock.a())
                .j(request.getTransportName())
                .h(new i_2(request.getEncoding(), request.getPayload()))
                .g(request.getEvent().a())
                .d();
    }

    public static TransportRuntime getInstance() {
        TransportRuntimeComponent localRef = instance;
        if (localRef == null) {
            throw new IllegalStateException("Not initialized!");
        }
        return localRef.getTransportRuntime();
    }

    /**
     * A backend that is an h_2 supplies its own set, wrapped as unmodifiable; any other backend
     * gets a one-element set built by c_2.b from the string "proto".
     */
    private static Set getSupportedEncodings(g_2 backend) {
        if (backend instanceof h_2) {
            return Collections.unmodifiableSet(((h_2) backend).a());
        } else {
            return Collections.singleton(com.google.android.datatransport.c_2.b("proto"));
        }
    }

    /**
     * Only the first call builds the component; later calls return without effect, even when they
     * pass a different context.
     */
    public static void initialize(Context applicationContext) {
        if (instance == null) {
            synchronized (TransportRuntime.class) {
                if (instance == null) {
                    instance =
                            f_2.h().setApplicationContext(applicationContext).build();
                }
            }
        }
    }

    @Override
    public void a(SendRequest request, com.google.android.datatransport.i_2 callback) {
        this.uploader.a(
                request.getTransportContext().f(request.getEvent().c()),
                createEvent(request),
                callback);
    }

    public com.google.android.datatransport.runtime.scheduling.jobscheduling.r_2 e() {
        return jobInfoScheduler;
    }

    public com.google.android.datatransport.h_2 newFactory(g_2 backend) {

        return new TransportFactoryImpl(
                getSupportedEncodings(backend),
                q_2.a()
                        .b(backend.getName())
                        .c(backend.getExtras())
                        .a(),
                this);
    }
}
