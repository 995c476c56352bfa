package com.rennedex.works.drive.ui.search

import com.rennedex.works.drive.R
import searchui.SearchFilterOption

/**
 * 검색할 위치 항목
 * @param value String resource id
 */
enum class FilterOptionSearchLocation(override val value: Int?) : SearchFilterOption {
    // 전체
    ALL(null),

    // 위치 직접 선택
    PICK(R.string.sort_option_search_location_pick),
    /**
     * ALL has a null value rather than a string resource.
     */
    ;
}
