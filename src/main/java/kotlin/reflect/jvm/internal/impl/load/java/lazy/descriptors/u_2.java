/*
 * Keeps no fields, so the shared instance a suffices; invoke casts to w8.q_2 and returns
 * LazyJavaClassMemberScope.z0.
 */
package kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors;

class u_2 implements h8.l_2 {
    public static final u_2 a = new u_2();

    public u_2() {
    }

    @Override
    public Object invoke(Object member) {
        return LazyJavaClassMemberScope.z0((w8.q_2) member);
    }
}
