/*
 * Flags and a count describing the current selection.
 */
package app.drive.list2

data class SelectionState(
    val isSelectionMode: Boolean = false,
    val isAllSelected: Boolean = false,
    val selectedCount: Int = 0
)
