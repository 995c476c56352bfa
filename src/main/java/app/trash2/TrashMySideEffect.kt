package app.trash2

/**
 * The side effects of TrashMyViewModel's container. The screen posts none yet.
 */
sealed interface TrashMySideEffect
