/*
 * Holds revision settings state, which defaults to revisions off with no period set.
 */
package settings2

data class SettingsRevisionState(
    val useRevision: Boolean = false,
    val revisionPeriod: Int? = null,
)
