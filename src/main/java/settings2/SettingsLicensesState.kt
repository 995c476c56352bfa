/*
 * Immutable screen state carrying the licence text, which is empty by default and replaced through
 * copy.
 */
package settings2

data class SettingsLicensesState(
    val licensesString: String = ""
)
