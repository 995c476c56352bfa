/*
 * Checks email addresses against a precompiled pattern and share-drive titles for forbidden
 * characters.
 */
package app.common

import java.util.regex.Pattern

object Validators {
    private const val SHARE_DRIVE_TITLE_INVALID_PATTERN = "[<>:\"|?*/\\\\]+"
    private const val FILENAME_INVALID_CHAR_PATTERN = "^+[^<>:\"|?*/\\\\]+"
    /**
     * Requires a local part, "@", dot-separated domain labels and a final alphabetic label of 2 to
     * 64 letters; matches() needs the whole string to fit.
     */
    private val addressValidationPattern =
        Pattern.compile("^[#!%_0-9a-zA-Z\\+\\-./]+(\\.[_0-9a-zA-Z\\+-]+)*@[0-9a-zA-Z-]+(\\.[0-9a-zA-Z-]+)*(\\.[a-zA-Z]{2,64})$")

    @JvmStatic
    fun isValidEmail(email: String?): Boolean {
        if (email != null && email.isNotEmpty()) {
            return addressValidationPattern.matcher(email).matches()
        }
        return false
    }

    fun isValidTitle(title: String): Boolean {
        val titlePattern = SHARE_DRIVE_TITLE_INVALID_PATTERN.toRegex()
        // A title is valid when it contains none of < > : " | ? * / \, so the empty string passes;
        // the regex is rebuilt on every call.
        return !(titlePattern.containsMatchIn(title))
    }
}
