/*
 * Holds the current folder search keyword, empty by default.
 */
package searchfolder

data class SearchFolderState(
    val keyword: String = "",
)
