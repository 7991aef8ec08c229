/*
 * Binds the scope and, when invoke runs, returns s0_2.I applied to it.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

class n0_2 implements h8.a_2 {
    private final s0_2 a;

    public n0_2(s0_2 scope) {
        this.a = scope;
    }

    @Override
    public Object invoke() {
        return s0_2.I(a);
    }
}
