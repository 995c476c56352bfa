/*
 * Selection snapshot whose defaults mean no selection mode and nothing selected.
 */
package app.drive.filelist

data class SelectionState(
    val isSelectionMode: Boolean = false,
    val isAllSelected: Boolean = false,
    val selectedCount: Int = 0
)
