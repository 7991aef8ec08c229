/*
 * Fixes one name and maps each scope argument to y0_2.n0 for that name and scope; only the scope
 * varies between calls.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

class v0_2 implements h8.l_2 {
    private final kotlin.reflect.jvm.internal.impl.name.f_2 a;

    public v0_2(kotlin.reflect.jvm.internal.impl.name.f_2 name) {
        this.a = name;
    }

    @Override
    public Object invoke(Object scope) {
        return y0_2.n0(a, (kotlin.reflect.jvm.internal.impl.resolve.scopes.k_2) scope);
    }
}
