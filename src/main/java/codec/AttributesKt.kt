/*
 * Chooses the concurrent or plain Attributes implementation, plain by default.
 */
package codec

fun createAttributes(concurrent: Boolean = false): Attributes =
    if (concurrent) ConcurrentAttributes() else SimpleAttributes()
