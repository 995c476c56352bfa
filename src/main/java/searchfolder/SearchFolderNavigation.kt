/*
 * Defines the navigation event that opens the folder search results.
 */
package searchfolder

sealed class SearchFolderNavigation {
    data object NavigateToSearchResult : SearchFolderNavigation()
}
