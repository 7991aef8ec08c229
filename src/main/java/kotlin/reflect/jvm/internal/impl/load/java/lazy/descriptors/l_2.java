/*
 * Casts each key to types.checker.f_2 and returns n_2.T0 for the stored scope and that key; other
 * types throw ClassCastException.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

class l_2 implements h8.l_2 {
    private final n_2 a;

    public l_2(n_2 scope) {
        this.a = scope;
    }

    @Override
    public Object invoke(Object key) {
        return n_2.T0(a, (kotlin.reflect.jvm.internal.impl.types.checker.f_2) key);
    }
}
