/*
 * Account states keyed by a string code; fromCode falls back to NONE for null or unmatched codes.
 */
package com.belmevik.workslogin.model

enum class AccountState(val code: String) {
    NONE("none"),
    ACTIVE("active"),
    PASSIVE("passive"),
    LOGOUT("logout");

    companion object {
        fun fromCode(code: String?): AccountState {
            return values().firstOrNull { it.code == code } ?: NONE
        }
    }
}
