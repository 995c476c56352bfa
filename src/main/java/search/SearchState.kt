/*
 * Holds the search screen's immutable state: panel visibility, OCR toggle, keyword, sort order and
 * three optional filters. Derived flags report whether a search was made and whether any filter
 * narrows results, and toRequest turns the state into a SearchInfo request.
 */
package search

import app.drive.list.SortOrder
import com.rennedex.works.drive.data.model.list.AscDesc
import com.rennedex.works.drive.data.model.list.OrderByType
import com.rennedex.works.drive.ui.search.FilterOptionSearchLocation
import com.rennedex.works.drive.ui.search.SearchFilterOptionFileType
import com.rennedex.works.drive.ui.search.SearchFilterOptionModifiedDate

/**
 * Defaults mean no keyword, no filters and newest-modified first.
 */
data class SearchState(
    val isFilterOptionsVisible: Boolean = false,
    val isOrderByVisible: Boolean = false,
    val useOcr: Boolean = false,
    val keyword: String? = null,
    val order: SortOrder = SortOrder(orderBy = OrderByType.MODIFIED_TIME, ascDesc = AscDesc.DESC),
    val fileType: SearchFilterOptionFileType? = null,
    val modifiedDate: SearchFilterOptionModifiedDate? = null,
    val searchLocation: SearchFilterOptionSearchLocation? = null,
    val hasResult: Boolean = false,
) {
    /** A search has been made once the keyword is set (it stays null until then). */
    val isSearched: Boolean
        get() = keyword != null

    /**
     * Because && binds tighter than ||, each line is its own clause, and a filter counts only when
     * set and not ALL. For example, fileType ALL and a location whose option isn't ALL gives true.
     */
    val hasActiveFilters: Boolean
        get() = fileType != null && fileType != SearchFilterOptionFileType.ALL ||
                modifiedDate != null && modifiedDate != SearchFilterOptionModifiedDate.ALL ||
                searchLocation != null && searchLocation.filterOption != FilterOptionSearchLocation.ALL

    /**
     * A null keyword becomes an empty string and file type ALL becomes null, but modifiedDate goes
     * out by enum name, ALL included. All three location fields are null together when no location
     * is chosen.
     */
    fun toRequest(): SearchInfo {
        return SearchInfo(
            keyword = keyword ?: "",
            fileType = fileType?.takeIf { it != SearchFilterOptionFileType.ALL }?.name,
            modifiedDate = modifiedDate?.name,
            searchFileId = searchLocation?.fileId,
            searchFileResourceLocation = searchLocation?.fileResourceLocation,
            searchFileName = searchLocation?.fileName,
        )
    }
}
