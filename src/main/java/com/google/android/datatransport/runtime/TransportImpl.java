/*
 * Turns each event sent on one named transport into a SendRequest and passes it to the scheduler.
 * The context, name, encoding and transformer are fixed at construction, so requests from one
 * instance differ only in their event and callback.
 */
package com.google.android.datatransport.runtime;

final class TransportImpl<T> implements com.google.android.datatransport.g_2<T> {

    private final q_2 transportContext;
    private final String transportName;
    private final com.google.android.datatransport.c_2 encoding;
    private final com.google.android.datatransport.f_2 transformer;
    private final u_2 scheduler;

    TransportImpl(
            q_2 transportContext,
            String name,
            com.google.android.datatransport.c_2 encoding,
            com.google.android.datatransport.f_2 transformer,
            u_2 scheduler) {
        this.transportContext = transportContext;
        this.transportName = name;
        this.encoding = encoding;
        this.transformer = transformer;
        this.scheduler = scheduler;
    }

    /**
     * Sends with a callback whose body is empty, so the caller gets no report of the outcome.
     */
    @Override
    public void a(com.google.android.datatransport.d_2 event) {
        c(event, e -> {
        });
    }

    /**
     * Builds a fresh SendRequest on every call and gives it to the scheduler together with the
     * caller's callback.
     */
    public void c(com.google.android.datatransport.d_2 event, com.google.android.datatransport.i_2 callback) {
        scheduler.a(
                SendRequest.newBuilder()
                        .setTransportContext(this.transportContext)
                        .setEvent(event)
                        .setTransportName(this.transportName)
                        .setTransformer(this.transformer)
                        .setEncoding(this.encoding)
                        .build(),
                callback);
    }
}
