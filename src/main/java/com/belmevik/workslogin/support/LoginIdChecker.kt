/*
 * Sorts a login entry into an email-style id or a phone number, and folds full-width characters
 * into ASCII. isEmailLogin picks the branch by looking for an ASCII or full-width '@'. Ids are
 * normalized before they are matched against PATTERNS_ID. Phone numbers are matched only after
 * trimming, and are normalized afterwards. sanitizeLoginParam uses these steps to build a compact
 * form: whitespace is removed, and phone numbers also lose their hyphens.
 */
package com.belmevik.workslogin.support

import java.util.regex.Pattern

internal class LoginIdChecker {

    private companion object {
        private const val AT = "@"

        /**
         * The first pattern needs at least one dotted label after the domain. The second accepts a
         * bare domain such as "a@host".
         */
        private val PATTERNS_ID = arrayOf(
            Pattern.compile("[a-zA-Z0-9!_.-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+"), // Validate email address.
            Pattern.compile("[a-zA-Z0-9!_.-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}") // Validate email address whose domain has no dot.
        )

        private val PATTERNS_PHONE = arrayOf(
                Pattern.compile("([0-9]|-|\\s|[０-９]|－|　){1,256}")	// 1~256
        )
    }

    private fun matchesIdPattern(pattern: Pattern, loginId: String): Boolean {
        return pattern.matcher(loginId).matches()
    }

    private fun matchesPhonePattern(pattern: Pattern, loginId: String): Boolean {
        return pattern.matcher(loginId).matches()
    }

    /**
     * The ranges use until, so 'a' until '{' covers a..z, 'A' until '[' covers A..Z, and '0' until
     * ':' covers 0..9.
     */
    private fun isLoginIdChar(ch: Char): Boolean = ch in 'a' until '{'
        || ch in 'A' until '['
        || ch in '0' until ':'
        || ch == ' '
        || ch == '-'
        || ch == '_'
        || ch == '.'
        || ch == '!'
        || ch == '@'

    private fun isPhoneNumberChar(ch: Char): Boolean = ch in '0' until ':'
            || ch == '-'
            || ch == ' '

    /*
    * 전각문자를 순수 ASCII 문자로 변환합니다.
    * */
    fun normalizeLoginInput(rawLoginParam: String): String {
        return if (isEmailLogin(rawLoginParam)) {
            normalizeLoginId(rawLoginParam)
        } else {
            normalizePhoneNumber(rawLoginParam)
        }
    }

    /*
    * 전각문자를 순수 ASCII 문자로 변환합니다.
    * */
    fun normalizeLoginId(rawLoginId: String): String {
        var normalizedId = ""
        for (i in rawLoginId.indices) {
            val ch = rawLoginId[i]
            val charCode = if (isLoginIdChar(ch)) {
                ch
            } else {
                // Any other character is shifted down by 65248, so full-width 'Ａ' (U+FF21) becomes
                // 'A' (U+0041).
                ch - 65248
            }
            normalizedId += charCode
        }
        return normalizedId
    }

    /*
    * 전각문자를 순수 ASCII 문자로 변환합니다.
    * */
    fun normalizePhoneNumber(loginId: String): String {
        // Input that fails PATTERNS_PHONE gives an empty string, not a partly converted one.
        if(isNotPhoneNumber(loginId)) {
            return ""
        }
        var normalizedId = ""
        for (i in loginId.trim().indices) {
            val ch = loginId.trim()[i]
            // The full-width space U+3000 does not follow the 65248 offset, so it is mapped to ' '
            // directly.
            val charCode = if (isPhoneNumberChar(ch)) {
                ch
            } else if (ch == '\u3000') {
                ' '
            } else {
                ch - 65248
            }
            normalizedId += charCode
        }
        return normalizedId
    }

    fun getEmailDomain(loginId: String): String {
        return if(isNotLoginId(loginId)) {
            ""
        } else {
            // The domain is taken after the first '@' of the normalized id, so a full-width '＠'
            // still splits it.
            normalizeLoginId(loginId).substringAfter(AT)
        }
    }

    /*
      * @ 특수기호가 포함되어 있다면 이메일 형식의 로그인 입니다.
      * */
    fun isEmailLogin(rawLoginParam: String): Boolean {
        // AT[0] + 65248 is the full-width '＠' (U+FF20).
        return AT in rawLoginParam
                || AT[0] + 65248 in rawLoginParam // 전각 특수문자 판별
    }

    fun isNotLoginId(loginId: String) = !isValidLoginId(loginId)

    fun isNotPhoneNumber(loginId: String) = !isValidPhoneNumber(loginId)

    fun isValidLoginId(rawLoginId: String): Boolean {
        if(rawLoginId.isBlank()) {
            return false
        }
        val loginId = normalizeLoginId(rawLoginId)
        return PATTERNS_ID.any { matchesIdPattern(it, loginId) }
    }

    /**
     * The '@' test alone picks the rule, so "abc@" is judged as an email and never as a phone
     * number.
     */
    fun isValidLoginParam(loginParam: String) = when (isEmailLogin(loginParam)) {
        true -> isValidLoginId(loginParam) && getEmailDomain(loginParam).isNotEmpty()
        false -> isValidPhoneNumber(loginParam)
    }

    fun isValidPhoneNumber(loginId: String): Boolean {
        if(loginId.isBlank()) {
            return false
        }
        // Matching uses the trimmed value, so leading or trailing whitespace does not cause a
        // rejection.
        return PATTERNS_PHONE.any { matchesPhonePattern(it, loginId.trim()) }
    }

    fun sanitizeLoginParam(rawLoginParam: String) = normalizeLoginInput(
        rawLoginParam
    )
        .replace("\\s".toRegex(), "")
        .let {
            // Hyphens are kept in email ids but removed from phone numbers. For example, "090-1234
            // 5678" becomes "090-12345678" after whitespace removal, then "09012345678".
            if (isEmailLogin(it)) {
                it
            } else {
                it.replace("-", "")
            }
        }

}
