/*
 * Captures context c and a member scope; invoke passes them to LazyJavaClassMemberScope.Y0 context
 * first, whereas D0 in p_2 takes the scope first.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

class r_2 implements h8.a_2 {
    private final kotlin.reflect.jvm.internal.impl.load.java.lazy.k_2 a;
    private final LazyJavaClassMemberScope b;

    public r_2(kotlin.reflect.jvm.internal.impl.load.java.lazy.k_2 c, LazyJavaClassMemberScope scope) {
        this.a = c;
        this.b = scope;
    }

    @Override
    public Object invoke() {
        return LazyJavaClassMemberScope.Y0(a, b);
    }
}
