/*
 * Declares hooks that return extra functions, constructors, supertypes and nested classes for a
 * class descriptor, and a no-op object that implements them.
 */
package reflect.jvm.extensions

import kotlin.reflect.jvm.internal.impl.descriptors.g_2
import kotlin.reflect.jvm.internal.impl.name.f_2
import kotlin.reflect.jvm.internal.impl.types.M_2

/**
 * Supplies extra parts for a class; the empty implementation supplies none.
 */
interface SyntheticMemberProvider {

    /**
     * Receives the function name being looked up along with the class. The other hooks receive
     * only the class.
     */
    fun collectExtraFunctions(name: f_2, classDescriptor: yb.b_2): Collection<g_2>

    /**
     * Constructors and nested classes come back as star-projected collections, so callers read
     * their elements only as Any?.
     */
    fun collectExtraConstructors(classDescriptor: yb.b_2): Collection<*>

    fun collectExtraSupertypes(classDescriptor: yb.b_2): Collection<M_2>

    fun collectExtraNestedClasses(classDescriptor: yb.b_2): Collection<*>

    object EmptySyntheticMemberProvider : SyntheticMemberProvider {
        override fun collectExtraFunctions(
            name: f_2,
            classDescriptor: yb.b_2
        ): Collection<g_2> {
            return emptyList()
        }

        override fun collectExtraConstructors(
            classDescriptor: yb.b_2
        ): Collection<*> {
            return emptyList<Any>()
        }

        override fun collectExtraSupertypes(
            classDescriptor: yb.b_2
        ): Collection<M_2> {
            return emptyList()
        }

        override fun collectExtraNestedClasses(
            classDescriptor: yb.b_2
        ): Collection<*> {
            return emptyList<Any>()
        }
    }
}
