/*
 * Casts each argument to name.f_2 and returns s0_2.W for the stored scope and that name; other
 * types throw ClassCastException.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

class q0_2 implements h8.l_2 {
    private final s0_2 a;

    public q0_2(s0_2 scope) {
        this.a = scope;
    }

    @Override
    public Object invoke(Object param) {
        return s0_2.W(a, (kotlin.reflect.jvm.internal.impl.name.f_2) param);
    }
}
