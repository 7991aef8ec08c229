/*
 * Keeps no fields, so the shared instance a suffices; invoke casts to types.t0_2 and returns
 * y0_2.r0 for it.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

class x0_2 implements h8.l_2 {
    public static final x0_2 a = new x0_2();

    public x0_2() {
    }

    @Override
    public Object invoke(Object supertype) {
        return y0_2.r0((kotlin.reflect.jvm.internal.impl.types.t0_2) supertype);
    }
}
