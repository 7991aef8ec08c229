/*
 * Holds a member scope and context c; each invoke casts the name to name.f_2 and returns
 * LazyJavaClassMemberScope.i1 for scope, c and name, so one instance serves many names.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

class t_2 implements h8.l_2 {
    private final LazyJavaClassMemberScope a;
    private final kotlin.reflect.jvm.internal.impl.load.java.lazy.k_2 b;

    public t_2(LazyJavaClassMemberScope scope, kotlin.reflect.jvm.internal.impl.load.java.lazy.k_2 c) {
        this.a = scope;
        this.b = c;
    }

    @Override
    public Object invoke(Object name) {
        return LazyJavaClassMemberScope.i1(a, b, (kotlin.reflect.jvm.internal.impl.name.f_2) name);
    }
}
