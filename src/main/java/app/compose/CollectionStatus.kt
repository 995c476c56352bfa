/*
 * Three independent flags, all false when built with defaults.
 */
package app.compose

data class CollectionStatus(
    val isPinned: Boolean = false,
    val isRecommended: Boolean = false,
    val isProtectedScreen: Boolean = false
)
