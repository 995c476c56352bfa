/*
 * Side effects for the dropdown; NoFolderInfo means the folder or its path failed to load.
 */
package app.drive.dropdown

sealed class FolderInfo {
    data object NoFolderInfo: FolderInfo()
}
