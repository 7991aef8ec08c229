/*
 * Passes the stored session id and an m_2 with relaunchIfRunning set to false to the client's w0.
 */
package com.google.android.gms.cast;

final class b4_2 extends k4_2 {
    String sessionId;

    @Override
    public final void r(com.google.android.gms.common.api.a_2.b_2 client) {
        z((com.google.android.gms.cast.internal.t0_2) client);
    }

    @Override
    public final void z(com.google.android.gms.cast.internal.t0_2 client) {
        // Only IllegalStateException is turned into y(2001); unlike in a4_2, an
        // IllegalArgumentException propagates.
        try {
            String id = this.sessionId;
            m_2 options = new m_2();
            options.setRelaunchIfRunning(false);
            client.w0(id, options, this);
        } catch (IllegalStateException e) {
            y(2001);
        }
    }
}
