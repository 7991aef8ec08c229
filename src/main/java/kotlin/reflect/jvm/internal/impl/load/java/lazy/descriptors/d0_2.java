/*
 * Captures a context and a factory; invoke passes both to f0_2.o0, context first, and returns that
 * call's result unchanged.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

class d0_2 implements h8.a_2 {
    private final kotlin.reflect.jvm.internal.impl.load.java.lazy.k_2 a;
    private final f0_2 b;

    public d0_2(kotlin.reflect.jvm.internal.impl.load.java.lazy.k_2 context, f0_2 factory) {
        this.a = context;
        this.b = factory;
    }

    @Override
    public Object invoke() {
        return f0_2.o0(a, b);
    }
}
