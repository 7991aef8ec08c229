/*
 * Binds one LazyJavaClassMemberScope; each invoke calls its static j1 with that scope and returns
 * the result unchanged.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

class y_2 implements h8.a_2 {
    private final LazyJavaClassMemberScope a;

    public y_2(LazyJavaClassMemberScope scope) {
        this.a = scope;
    }

    @Override
    public Object invoke() {
        return LazyJavaClassMemberScope.j1(a);
    }
}
