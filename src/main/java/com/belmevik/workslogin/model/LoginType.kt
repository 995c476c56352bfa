/*
 * Maps login method codes to entries; matching is case-sensitive, and fromCode returns NONE
 * instead of null for any unknown code.
 */
package com.belmevik.workslogin.model

enum class LoginType(val code: String) {
    NONE("none"),
    USER_ID("userid"),
    SSO("sso"),
    PHONE("phone"),
    NAVER("naver"),
    LINE("line"),
    FIDO("fido"),
    APP_TO_APP("appToApp"),
    ;

    companion object {
        fun fromCode(code: String): LoginType {
            return entries.firstOrNull { it.code == code } ?: NONE
        }
    }
}
