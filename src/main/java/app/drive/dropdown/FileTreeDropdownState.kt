/*
 * Holds the ancestor chain the dropdown renders; empty until a load succeeds.
 */
package app.drive.dropdown

import app.drive.list.FileTreeListData

data class FileTreeDropdownState(
    val tree: List<FileTreeListData> = emptyList(),
)
