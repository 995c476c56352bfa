/*
 * Wraps one nullable error description string as an immutable value.
 */
package accesspolicy

data class AccessPolicyEvent(
    val errorDescription: String?,
)
