/*
 * Keeps no fields, so the shared instance a suffices; invoke casts to w8.q_2 and returns y0_2.m0.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

class t0_2 implements h8.l_2 {
    public static final t0_2 a = new t0_2();

    public t0_2() {
    }

    @Override
    public Object invoke(Object member) {
        return y0_2.m0((w8.q_2) member);
    }
}
