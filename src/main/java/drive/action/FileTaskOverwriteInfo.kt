/*
 * Data holder with defaults for an item offered for overwrite.
 */
package drive.action

data class FileTaskOverwriteInfo(
    val defaultIconId: Int? = 0,
    val fileName: String? = null,
    val downloadUrl: String? = null,
    val isFolder: Boolean = false
)
