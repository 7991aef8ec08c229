/*
 * Keeps no fields, so the shared instance a can serve every caller; invoke casts its argument to
 * c1_2 and returns s0_2.f0.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

import kotlin.reflect.jvm.internal.impl.descriptors.c1_2;

class r0_2 implements h8.l_2 {
    public static final r0_2 a = new r0_2();

    public r0_2() {
    }

    @Override
    public Object invoke(Object descriptor) {
        return s0_2.f0((c1_2) descriptor);
    }
}
