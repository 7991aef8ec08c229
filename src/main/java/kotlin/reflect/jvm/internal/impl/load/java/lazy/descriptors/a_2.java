/*
 * Forwards each argument to b_2.h along with the stored resolver; an argument that is not a w8.r_2
 * throws ClassCastException.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

class a_2 implements h8.l_2 {
    private final b_2 a;

    public a_2(b_2 resolver) {
        this.a = resolver;
    }

    @Override
    public Object invoke(Object type) {
        return b_2.h(a, (w8.r_2) type);
    }
}
