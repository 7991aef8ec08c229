/*
 * Binds the given c and, when invoke runs, returns n_2.S0 applied to it.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

class k_2 implements h8.a_2 {
    private final n_2 a;

    public k_2(n_2 c) {
        this.a = c;
    }

    @Override
    public Object invoke() {
        return n_2.S0(a);
    }
}
