/*
 * Outcomes of picking a shared account: a chosen id and username, add, failure, or cancel; the
 * failure's error is private.
 */
package com.belmevik.workslogin.model

sealed class ShareAccountResult {
    data class Select(val id: String, val username: String) : ShareAccountResult()
    data object Add : ShareAccountResult()
    data class Failure(private val error: Error) : ShareAccountResult()
    data object Cancel : ShareAccountResult()
}
