package com.belmevik.workslogin.network.auth.model

// 알 수 없는 code 값은 NONE 으로 처리된다.
enum class SnsCode(val code: String) {
    NONE("none"), NAVER("naver");

    companion object {
        /**
         * Matching is exact and case-sensitive, so "Naver" also becomes NONE.
         */
        fun find(code: String) = entries.find { it.code == code } ?: NONE
    }
}
