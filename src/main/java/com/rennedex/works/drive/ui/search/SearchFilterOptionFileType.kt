/*
 * Lists the file-type choices for the search filter. Each entry holds a string resource id for its
 * label, and ALL holds null.
 */
package com.rennedex.works.drive.ui.search

import com.rennedex.works.drive.R
import searchui.SearchFilterOption

/**
 * 검색할 파일 유형
 * @param value String resource id
 */
enum class SearchFilterOptionFileType(override val value: Int?) : SearchFilterOption {
    // 전체
    ALL(null),

    DOC(R.string.sort_option_type_doc),
    IMAGE(R.string.sort_option_type_image),
    VIDEO(R.string.sort_option_type_video),
    AUDIO(R.string.sort_option_type_audio),
    ZIP(R.string.sort_option_type_zip),
    EXE(R.string.sort_option_type_exe),
    ETC(R.string.sort_option_type_etc),
    ;
}
