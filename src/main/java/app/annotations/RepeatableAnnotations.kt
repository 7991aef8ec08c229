/*
 * Decides whether a w_2 class counts as repeatable by passing klass.j a visitor that sets a shared
 * boolean flag when it is handed the class id from h0_2.a. It also builds two fixed values once: a
 * set of six class ids made from i0_2 constants, and one separate id made from i0_2.j.
 */
package app.annotations

import java.util.LinkedHashSet
import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.load.java.h0_2
import kotlin.reflect.jvm.internal.impl.load.java.i0_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.w_2
import kotlin.reflect.jvm.internal.impl.name.b_2
import kotlin.reflect.jvm.internal.impl.name.c_2

object RepeatableAnnotations {
    val annotationClassIds: Set<b_2>
    val repeatableClassId: b_2

    init {
        annotationClassIds = listOf<c_2>(i0_2.a, i0_2.l, i0_2.m, i0_2.d, i0_2.f, i0_2.i)
            .mapTo(LinkedHashSet<b_2>()) { b_2.d.c(it) }
        repeatableClassId = b_2.d.c(i0_2.j)
    }

    fun isRepeatable(klass: w_2): Boolean {
        val flag = Ref.BooleanRef()
        // The answer comes only from the flag the visitor writes. klass.j's return value is not
        // used.
        klass.j(RepeatableAnnotationVisitor(flag), null)
        return flag.element!! // set by the visitor once the class carries the h0_2 marker annotation
    }

    class RepeatableAnnotationVisitor(private val flag: Ref.BooleanRef) : w_2.c_2 {
        /**
         * Does nothing; only c changes the flag.
         */
        override fun a() {
        }

        override fun c(
            classId: b_2,
            source: kotlin.reflect.jvm.internal.impl.descriptors.d1_2
        ): kotlin.reflect.jvm.internal.impl.load.kotlin.w_2.a_2? {
            // A match sets the flag, and a later id never clears it. Null is returned for every
            // id, whether it matched or not.
            if (classId == h0_2.a.a()) flag.element = true
            return null
        }
    }
}
