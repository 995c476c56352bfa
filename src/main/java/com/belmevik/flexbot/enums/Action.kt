/*
 * Holds one action parsed from the message data, with localized label maps and several URI fields,
 * and picks which URI a caller should open. getUriString prefers an app URI, while
 * hasOnlyWebUriString reports when only pcUri or webUri is set.
 */
package com.belmevik.flexbot.enums

data class Action(
        val type: String = "",
        val label: String? = null,
        val i18nLabels: Map<String, String>? = null,
        val data: String? = null,
        val displayText: String? = null,
        val i18nDisplayTexts: Map<String, String>? = null,
        val text: String? = null,
        val i18nTexts: Map<String, String>? = null,
        val androidUri: String? = null,
        val appUri: String? = null,
        val uri: String? = null,
        val pcUri: String? = null,
        val webUri: String? = null,
        val postback: String? = null,
        val copyText: String? = null
) {
    private fun hasAppUri(): Boolean {
        return !(androidUri.isNullOrBlank() && appUri.isNullOrBlank() && uri.isNullOrBlank())
    }

    private fun hasWebUri(): Boolean {
        return !(pcUri.isNullOrBlank() && webUri.isNullOrBlank())
    }

    /**
     * Checks androidUri, then appUri, then falls back to uri without testing it, so the result can
     * still be null or blank; for example, androidUri "" and appUri "x" give "x".
     */
    fun getUriString(): String? {
        return if (androidUri.isNullOrBlank().not()) {
            androidUri
        } else if (appUri.isNullOrBlank().not()) {
            appUri
        } else {
            uri
        }
    }

    fun hasOnlyWebUriString(): Boolean {
        return hasWebUri() && !hasAppUri()
    }
}
