/*
 * Maps the lowercase codes "alert" and "display" to entries; fromCode returns null for anything
 * else, including other casings.
 */
package com.belmevik.workslogin.model

internal enum class PhoneVerifyAlertType(val code: String) {
    ALERT("alert"),
    DISPLAY("display"),
    ;

    companion object {
        fun fromCode(code: String): PhoneVerifyAlertType? {
            return PhoneVerifyAlertType.entries.find { it.code == code }
        }
    }
}
