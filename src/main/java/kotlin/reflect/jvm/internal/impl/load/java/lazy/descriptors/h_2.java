/*
 * Binds the scope and, when invoke runs, returns j_2.s applied to it.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

class h_2 implements h8.a_2 {
    private final j_2 a;

    public h_2(j_2 scope) {
        this.a = scope;
    }

    @Override
    public Object invoke() {
        return j_2.s(a);
    }
}
