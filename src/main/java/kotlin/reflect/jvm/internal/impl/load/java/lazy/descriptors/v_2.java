/*
 * Holds a c1_2 descriptor and a member scope; invoke casts the name to name.f_2 and returns
 * LazyJavaClassMemberScope.g1 with descriptor, scope and name in that order.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

import kotlin.reflect.jvm.internal.impl.descriptors.c1_2;

class v_2 implements h8.l_2 {
    private final c1_2 a;
    private final LazyJavaClassMemberScope b;

    public v_2(c1_2 descriptor, LazyJavaClassMemberScope scope) {
        this.a = descriptor;
        this.b = scope;
    }

    @Override
    public Object invoke(Object name) {
        return LazyJavaClassMemberScope.g1(a, b, (kotlin.reflect.jvm.internal.impl.name.f_2) name);
    }
}
