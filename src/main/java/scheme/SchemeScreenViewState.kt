/*
 * Immutable flags choosing which scheme alert dialog, if any, shows.
 */
package scheme

data class SchemeScreenViewState(
    val showUpdateDlg: Boolean = false,
    val showBadRequestDlg: Boolean = false,
)
