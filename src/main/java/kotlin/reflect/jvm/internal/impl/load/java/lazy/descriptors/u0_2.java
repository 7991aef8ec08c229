/*
 * Keeps no fields, so the shared instance a suffices; invoke casts its argument to
 * resolve.scopes.k_2 and returns y0_2.o0.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

class u0_2 implements h8.l_2 {
    public static final u0_2 a = new u0_2();

    public u0_2() {
    }

    @Override
    public Object invoke(Object scope) {
        return y0_2.o0((kotlin.reflect.jvm.internal.impl.resolve.scopes.k_2) scope);
    }
}
