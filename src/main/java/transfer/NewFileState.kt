/*
 * Holds three capability and permission flags, each false by default.
 */
package transfer

data class NewFileState(
    val visibleDocEditor: Boolean = false,
    val canCreateSyvaTo: Boolean = false,
    val hasWritePermission: Boolean = false
)
