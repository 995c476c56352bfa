/*
 * Defines the closed set of actions the search UI can emit: running a keyword search, showing or
 * hiding the filter panel, using or deleting recent keywords, changing the file type, date,
 * location and sort filters, and reporting whether results exist.
 */
package com.rennedex.works.drive.ui.search

import search.SearchInfo
import search.SearchFilterOptionSearchLocation
import app.drive.list.SortOrder

sealed class SearchAction {
    /**
     * insertIntoDb defaults to false, so a Search built from a keyword alone does not ask to store
     * it.
     */
    data class Search(val keyword: String, val insertIntoDb: Boolean = false) : SearchAction()

    data object ToggleFilterOptionsVisibility : SearchAction()

    data object SetFilterOptionsVisible : SearchAction()

    data object ClearSearchOptions : SearchAction()

    /**
     * searchInfo is nullable, so this action can be sent without a SearchInfo.
     */
    data class SearchRecentKeyword(val searchInfo: SearchInfo?) : SearchAction()

    data class DeleteRecentKeyword(val id: Long) : SearchAction()

    data object DeleteAllRecentKeywords : SearchAction()

    data class UpdateFileType(val fileType: SearchFilterOptionFileType) : SearchAction()

    data class UpdateModifiedDate(val modifiedDate: SearchFilterOptionModifiedDate) : SearchAction()

    data class UpdateSearchLocation(val searchLocation: SearchFilterOptionSearchLocation) : SearchAction()

    /**
     * Carries an explicit Boolean, unlike the toggle action above.
     */
    data class SetOrderByVisibility(val isVisible: Boolean) : SearchAction()

    data class OrderChanged(val order: SortOrder) : SearchAction()

    /** Whether the shown result page lists anything (or is still loading a search). */
    data class HasResultChanged(val hasResult: Boolean) : SearchAction()
}
