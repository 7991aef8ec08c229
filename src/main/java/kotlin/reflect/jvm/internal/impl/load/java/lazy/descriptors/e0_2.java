/*
 * Holds a factory and a context; each invoke casts the key to f0_2.a_2 and returns f0_2.i0 for
 * factory, context and key.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

class e0_2 implements h8.l_2 {
    private final f0_2 a;
    private final kotlin.reflect.jvm.internal.impl.load.java.lazy.k_2 b;

    public e0_2(f0_2 factory, kotlin.reflect.jvm.internal.impl.load.java.lazy.k_2 context) {
        this.a = factory;
        this.b = context;
    }

    @Override
    public Object invoke(Object key) {
        return f0_2.i0(a, b, (f0_2.a_2) key);
    }
}
