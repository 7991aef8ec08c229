/*
 * Binds one LazyJavaClassMemberScope; each invoke casts the name to name.f_2 and returns
 * LazyJavaClassMemberScope.A0 for the scope and that name.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

class w_2 implements h8.l_2 {
    private final LazyJavaClassMemberScope a;

    public w_2(LazyJavaClassMemberScope scope) {
        this.a = scope;
    }

    @Override
    public Object invoke(Object name) {
        return LazyJavaClassMemberScope.A0(a, (kotlin.reflect.jvm.internal.impl.name.f_2) name);
    }
}
