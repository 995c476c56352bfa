/*
 * Maps the action codes "add" and "select" to enum values; any other code yields null.
 */
package com.belmevik.worksshareaccount.model

enum class ShareAccountActionType(val code: String) {

    ADD("add"),
    SELECT("select");

    companion object {
        fun fromCode(code: String) = ShareAccountActionType.entries.firstOrNull { it.code == code }
    }

}
