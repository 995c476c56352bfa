/*
 * Maps mode strings to MDM modes; THIRD_PARTY's stored value differs from its name.
 */
package com.rennedex.works.drive.data.model

import timber.log.Timber

/**
 * 외부에서 사용할때는 꼭 [fromValue]를 사용해서 MdmType을 얻자
 */
enum class MdmType(val value : String) {
    FORCED("FORCED"),
    OPTIONAL("OPTIONAL"),
    THIRD_PARTY("3RDPARTY")
    ;

    companion object {
        /**
         * Matches on value, not name, so "THIRD_PARTY" gives null; a miss logs an error under tag
         * MDM with a new exception's stack trace.
         */
        fun fromValue(value : String) : MdmType? {
            return MdmType.entries.filter { value == it.value }.ifEmpty {
                Timber.tag("MDM").e(Exception(), "mdmType value error! value : $value")
                null
            }?.firstOrNull()
        }
    }
}
