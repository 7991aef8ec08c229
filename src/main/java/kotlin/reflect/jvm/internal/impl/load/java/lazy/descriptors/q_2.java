/*
 * Binds one LazyJavaClassMemberScope; each invoke calls its static h1 with that scope and returns
 * the result unchanged.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

class q_2 implements h8.a_2 {
    private final LazyJavaClassMemberScope a;

    public q_2(LazyJavaClassMemberScope scope) {
        this.a = scope;
    }

    @Override
    public Object invoke() {
        return LazyJavaClassMemberScope.h1(a);
    }
}
