package reflect.jvm.extensions

import Ab.d_2
import kotlin.reflect.jvm.internal.impl.descriptors.g_2

/**
 * Decides whether a function of a class is kept.
 */
interface FunctionVisibilityFilter {

    fun isVisible(classDescriptor: yb.b_2, functionDescriptor: g_2):
            Boolean

    /**
     * Keeps every function, whatever the class or descriptor.
     */
    object AllowAllFilter : FunctionVisibilityFilter {
        override fun isVisible(
            classDescriptor: yb.b_2,
            functionDescriptor: g_2
        ): Boolean {
            return true
        }
    }

    // Rejects functions that carry the marker annotation
    object ExcludeAnnotatedFilter : FunctionVisibilityFilter {
        override fun isVisible(
            classDescriptor: yb.b_2,
            functionDescriptor: g_2
        ): Boolean {
            // Only the function's own annotations are checked; the class descriptor plays no part.
            return !functionDescriptor.annotations.A(d_2.a())
        }
    }
}
