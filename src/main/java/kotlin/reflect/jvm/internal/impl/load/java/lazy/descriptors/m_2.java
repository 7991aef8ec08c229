/*
 * Binds the scope and, when invoke runs, returns n_2.M0 applied to it.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

class m_2 implements h8.a_2 {
    private final n_2 a;

    public m_2(n_2 scope) {
        this.a = scope;
    }

    @Override
    public Object invoke() {
        return n_2.M0(a);
    }
}
