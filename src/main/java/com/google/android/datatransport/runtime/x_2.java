/*
 * Factory that builds a TransportRuntime from five injected providers. get() asks each provider
 * for a value in this order: event clock, uptime clock, uploader, scheduler, initialization. It
 * casts the results to the constructor's parameter types and passes them to newInstance. Nothing
 * is cached here, so each get() creates a new TransportRuntime, and that constructor calls c() on
 * the initialization object again.
 */
package com.google.android.datatransport.runtime;

import javax.inject.Provider;

public final class x_2 implements com.google.android.datatransport.runtime.dagger.internal.e_2<TransportRuntime> {
    /**
     * The providers are raw types, so their values are type-checked only by the casts in get().
     */
    private final Provider eventClockProvider;

    private final Provider uptimeClockProvider;

    private final Provider uploaderProvider;

    private final Provider schedulerProvider;

    private final Provider initializationProvider;

    public x_2(
            Provider eventClockProvider,
            Provider uptimeClockProvider,
            Provider uploaderProvider,
            Provider schedulerProvider,
            Provider initializationProvider) {
        this.eventClockProvider = eventClockProvider;
        this.uptimeClockProvider = uptimeClockProvider;
        this.uploaderProvider = uploaderProvider;
        this.schedulerProvider = schedulerProvider;
        this.initializationProvider = initializationProvider;
    }

    /**
     * Static equivalent of the constructor; the five providers are stored as given and are not
     * called until get().
     */
    public static x_2 create(Provider eventClockProvider,
                             Provider uptimeClockProvider,
                             Provider uploaderProvider,
                             Provider schedulerProvider,
                             Provider initializationProvider) {
        return new x_2(eventClockProvider,
                uptimeClockProvider,
                uploaderProvider,
                schedulerProvider,
                initializationProvider);
    }

    /**
     * Calls the package-private TransportRuntime constructor, which this class can reach because
     * it shares the package.
     */
    public static TransportRuntime newInstance(com.google.android.datatransport.runtime.time.a_2 eventClock,
                                               com.google.android.datatransport.runtime.time.a_2 uptimeClock,
                                               g3.e_2 uploader,
                                               com.google.android.datatransport.runtime.scheduling.jobscheduling.r_2 scheduler,
                                               com.google.android.datatransport.runtime.scheduling.jobscheduling.v_2 initialization) {
        return new TransportRuntime(eventClock,
                uptimeClock,
                uploader,
                scheduler,
                initialization);
    }

    /**
     * A provider that returns the wrong type fails with ClassCastException at its cast, before
     * newInstance runs.
     */
    @Override
    public TransportRuntime get() {
        return newInstance((com.google.android.datatransport.runtime.time.a_2) this.eventClockProvider.get(),
                (com.google.android.datatransport.runtime.time.a_2) this.uptimeClockProvider.get(),
                (g3.e_2) this.uploaderProvider.get(),
                (com.google.android.datatransport.runtime.scheduling.jobscheduling.r_2) this.schedulerProvider.get(),
                (com.google.android.datatransport.runtime.scheduling.jobscheduling.v_2) this.initializationProvider.get());
    }
}
