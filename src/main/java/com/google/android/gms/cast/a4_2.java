/*
 * Stores an application id and a session id. When run against a client, it passes both ids to the
 * client's y0 together with itself.
 */
package com.google.android.gms.cast;

final class a4_2 extends com.google.android.gms.cast.internal.g_2 {
    final String applicationId;
    final String sessionId;

    a4_2(h4_2 api, com.google.android.gms.common.api.j_2 apiClient, String applicationId, String sessionId) {
        super(apiClient);
        this.applicationId = applicationId;
        this.sessionId = sessionId;
    }

    /**
     * Casts to t0_2, so any other client type throws ClassCastException.
     */
    @Override
    public final void r(com.google.android.gms.common.api.a_2.b_2 client) {
        z((com.google.android.gms.cast.internal.t0_2) client);
    }

    @Override
    public final void z(com.google.android.gms.cast.internal.t0_2 client) {
        // An IllegalArgumentException or IllegalStateException from y0 is not rethrown; y receives
        // 2001 instead.
        try {
            client.y0(this.applicationId, this.sessionId, this);
        } catch (IllegalArgumentException | IllegalStateException e) {
            y(2001);
        }
    }
}
