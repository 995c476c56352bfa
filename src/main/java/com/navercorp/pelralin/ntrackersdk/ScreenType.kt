package com.navercorp.pelralin.ntrackersdk

/**
 * Each kind maps to a fixed integer in value, independent of ordinal.
 */
enum class ScreenType(val value: Int) {

    /**
     * 액티비티 타입.
     */
    ACTIVITY(1),

    /**
     * 프래그먼트 타입
     */
    FRAGMENT(2)
}
