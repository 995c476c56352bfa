/*
 * An account record with username, id, update time and per-service cookie strings, where the
 * cookie list and each cookie string can be replaced.
 */
package com.belmevik.worksshareaccount.model

import java.util.Date

data class ShareAccount(
    val username: String = "",
    val id: String = "",
    val lastUpdate: Date = Date(),
    var cookies: List<CookieData> = listOf(),
) {

    data class CookieData(
        val serviceCode: String,
        var cookieString: String?
    )

}
