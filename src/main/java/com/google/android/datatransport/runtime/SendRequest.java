/*
 * Immutable value carrying one event to send: the transport context and name, the event, its
 * encoding, and the transformer that turns the event's content into bytes. TransportImpl.c fills
 * every property through newBuilder and hands the built request to u_2.a, where TransportRuntime
 * reads the properties back.
 */
package com.google.android.datatransport.runtime;

import com.google.auto.value.AutoValue;

@AutoValue
abstract class SendRequest {
    public abstract q_2 getTransportContext();

    public abstract String getTransportName();

    abstract com.google.android.datatransport.f_2 getTransformer();

    public abstract com.google.android.datatransport.c_2 getEncoding();

    abstract com.google.android.datatransport.d_2 getEvent();

    /**
     * Computed again on each call by applying the transformer to getEvent().b(); a result that is
     * not a byte[] throws ClassCastException at the cast.
     */
    public byte[] getPayload() {
        com.google.android.datatransport.f_2 transformer = getTransformer();
        return (byte[]) transformer.apply(getEvent().b());
    }

    public static Builder newBuilder() {
        return new c_2.b_2();
    }

    @AutoValue.Builder
    public abstract static class Builder {
        abstract Builder setEncoding(com.google.android.datatransport.c_2 value);

        abstract Builder setEvent(com.google.android.datatransport.d_2 event);

        abstract Builder setTransformer(com.google.android.datatransport.f_2 transformer);

        public abstract Builder setTransportContext(q_2 value);

        public abstract Builder setTransportName(String value);

        public abstract SendRequest build();
    }
}
