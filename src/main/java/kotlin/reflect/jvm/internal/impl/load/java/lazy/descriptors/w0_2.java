/*
 * Keeps no fields, so the shared instance a suffices; its method a casts to descriptors.d_2 and
 * returns the Iterable from y0_2.q0.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

class w0_2 implements kotlin.reflect.jvm.internal.impl.utils.b_2.d_2 {
    public static final w0_2 a = new w0_2();

    public w0_2() {
    }

    @Override
    public Iterable a(Object descriptor) {
        return y0_2.q0((kotlin.reflect.jvm.internal.impl.descriptors.d_2) descriptor);
    }
}
