/*
 * Binds the owner and, when invoke runs, returns c0_2.O0 applied to it.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

class a0_2 implements h8.a_2 {
    private final c0_2 a;

    public a0_2(c0_2 owner) {
        this.a = owner;
    }

    @Override
    public Object invoke() {
        return c0_2.O0(a);
    }
}
