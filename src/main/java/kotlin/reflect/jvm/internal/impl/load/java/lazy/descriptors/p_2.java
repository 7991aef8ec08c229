/*
 * Captures a member scope and a context c; invoke hands both to LazyJavaClassMemberScope.D0, scope
 * first, and returns whatever that call produces.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

class p_2 implements h8.a_2 {
    private final LazyJavaClassMemberScope a;
    private final kotlin.reflect.jvm.internal.impl.load.java.lazy.k_2 b;

    public p_2(LazyJavaClassMemberScope scope, kotlin.reflect.jvm.internal.impl.load.java.lazy.k_2 c) {
        this.a = scope;
        this.b = c;
    }

    @Override
    public Object invoke() {
        return LazyJavaClassMemberScope.D0(a, b);
    }
}
