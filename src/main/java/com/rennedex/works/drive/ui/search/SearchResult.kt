package com.rennedex.works.drive.ui.search

import androidx.annotation.StringRes
import com.rennedex.works.drive.R

/**
 * 검색 결과 구분 항목
 * @param type 타입
 * @param titleId String resource id
 */
enum class SearchResult(val type: String, @param:StringRes val titleId: Int) {
    // 파일 이름
    NAME("fileName", R.string.sort_option_result_name),

    // 파일 내용
    CONTENT("content", R.string.sort_option_result_content),
    /**
     * Each type string is stored separately from the constant name, for example NAME uses
     * "fileName".
     */
    ;
}
