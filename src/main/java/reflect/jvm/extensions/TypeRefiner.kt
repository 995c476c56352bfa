package reflect.jvm.extensions

import kotlin.reflect.jvm.internal.impl.name.b_2
import kotlin.reflect.jvm.internal.impl.types.M_2

/**
 * Maps a computed type of a class to the type to use; the identity refiner keeps it.
 */
interface TypeRefiner {

    fun refineType(classId: b_2, computedType: M_2):
            M_2

    object IdentityTypeRefiner : TypeRefiner {
        override fun refineType(
            classId: b_2,
            computedType: M_2
        ): M_2 {
            // Returns the input unchanged; classId is ignored, so no class gets a different type.
            return computedType
        }
    }
}
