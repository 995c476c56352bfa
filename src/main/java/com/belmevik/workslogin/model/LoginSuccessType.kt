/*
 * Lists the kinds of successful login, each coded by its own name; fromCode returns null for an
 * unknown or empty code.
 */
package com.belmevik.workslogin.model

enum class LoginSuccessType(val code: String) {
    JOIN_A("JOIN_A"),
    JOIN_B("JOIN_B"),
    JOIN_EXTERNAL("JOIN_EXTERNAL"),
    AUTO_APPROVAL("AUTO_APPROVAL"),
    JOIN_SAAS("JOIN_SAAS"),
    ;

    companion object {
        fun fromCode(code: String): LoginSuccessType? = LoginSuccessType.entries.find { it.code == code }
    }
}
