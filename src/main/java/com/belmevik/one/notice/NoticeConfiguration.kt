/*
 * Process-wide settings for the notice feature, written by NoticeManager.init and read from
 * anywhere. Reading service, appName or appVer before they are assigned throws, because they are
 * lateinit.
 */
package com.belmevik.one.notice

import com.belmevik.one.auth.Account

object NoticeConfiguration {
    var account: Account? = null
    private const val DEFAULT_HOST = "notice-server.example"
    private const val DEFAULT_DB_NAME = "notice.db"
    /**
     * Null unless an account is set and its currentSetCookie is non-empty.
     */
    val accountId: Int?
        get() = account?.takeIf { it.currentSetCookie.isNotEmpty() }?.domainId
    // Each signed-in account gets its own database file
    val dbName: String
        get() = accountId?.let { "${accountId}_$DEFAULT_DB_NAME" } ?: DEFAULT_DB_NAME

    var host: String = DEFAULT_HOST
    lateinit var service: String
    lateinit var appName: String
    lateinit var appVer: String
    var fetchPeriodHour: Int = 0
}
