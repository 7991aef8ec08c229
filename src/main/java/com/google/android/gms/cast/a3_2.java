/*
 * z calls i on the object that u_2.e returns for the stored channel, passing A() and customData
 * among fixed arguments.
 */
package com.google.android.gms.cast;

import org.json.JSONObject;

final class a3_2 extends t3_2 {
    u_2 channel;
    JSONObject customData;

    @Override
    protected final void z(com.google.android.gms.cast.internal.t0_2 client) {
        u_2.e(this.channel).i(A(), 0, -1L, null, 1, null, null, this.customData);
    }
}
