/*
 * S, T, U and V forward to the static u_2 methods g, h, i and j respectively, each with the stored
 * channel.
 */
package com.google.android.gms.cast;

import java.util.List;

final class b3_2 implements com.google.android.gms.cast.internal.q_2 {
    /**
     * Package-private and not set in this class, so it must be assigned before S through V run;
     * whatever it holds, null included, is passed on unchanged.
     */
    u_2 channel;

    @Override
    public final void S() {
        u_2.g(this.channel);
    }

    @Override
    public final void T() {
        u_2.h(this.channel);
    }

    @Override
    public final void U() {
        u_2.i(this.channel);
    }

    @Override
    public final void V() {
        u_2.j(this.channel);
    }

    @Override
    public final void W(int[] values, int i) {
    }

    @Override
    public final void X(int[] values) {
    }

    @Override
    public final void Y(int[] values) {
    }

    @Override
    public final void Z(MediaError mediaError) {
    }

    @Override
    public final void a0(r_2[] items) {
    }

    @Override
    public final void b0(int[] values) {
    }

    @Override
    public final void c0(List list, List otherList, int i) {
    }

    @Override
    public final void d() {
    }

    @Override
    public final void zza() {
    }
}
