/*
 * Binds the scope and, when invoke runs, returns f_2.k applied to it.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

class e_2 implements h8.a_2 {
    private final f_2 a;

    public e_2(f_2 scope) {
        this.a = scope;
    }

    @Override
    public Object invoke() {
        return f_2.k(a);
    }
}
