/*
 * Binds the scope and, when invoke runs, returns the static N of nested n_2.b_2 for it.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

class o_2 implements h8.a_2 {
    private final n_2 a;

    public o_2(n_2 scope) {
        this.a = scope;
    }

    @Override
    public Object invoke() {
        return n_2.b_2.N(a);
    }
}
