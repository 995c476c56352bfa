/*
 * Wraps a NoticeRepository for callers: it re-exposes the repository's notice properties, forwards
 * fetches and per-notice updates, and fills the shared NoticeConfiguration. Call init before
 * anything reads the lateinit settings there.
 */
package com.belmevik.one.notice

import kotlinx.datetime.LocalDateTime

import com.belmevik.one.auth.AccountManager
import com.belmevik.one.logger.LoggerFactory
import com.belmevik.one.notice.repository.NoticeDataHelper
import com.belmevik.one.notice.repository.NoticeRepository

import kotlinx.coroutines.flow.first

class NoticeManager(
    private val noticeRepository: NoticeRepository,
) : NoticeDataHelper {
    private val logger by lazy { LoggerFactory.createLoggerForClass(NoticeManager::class) }

    /**
     * These are read once at construction, so they hold whatever the repository returned then.
     */
    val notices = noticeRepository.notices
    val alerts = noticeRepository.alerts
    val newCount = noticeRepository.newCount
    val latestUpdateNotice = noticeRepository.latestUpdateNotice

    suspend fun fetchNotices() {
        noticeRepository.refreshNotices()
    }

    suspend fun init(
        initHost: String, initService: String,
        initAppName: String, initAppVer: String,
        initFetchPeriodHour: Int = 0
    ) {
        // Takes only the account that is active at this moment; a later switch is not seen until
        // init runs again.
        NoticeConfiguration.account = AccountManager.activeAccount.first()

        NoticeConfiguration.host = initHost
        NoticeConfiguration.service = initService

        NoticeConfiguration.appName = initAppName
        NoticeConfiguration.appVer = initAppVer

        NoticeConfiguration.fetchPeriodHour = initFetchPeriodHour

        // Clears the repository cache as the last step, after every setting above is in place.
        noticeRepository.clearCache()
    }

    /**
     * Implements NoticeDataHelper by passing the call straight to the repository.
     */
    override suspend fun setNew(uuid: String, isNew: Boolean) {
        noticeRepository.updateNoticeIsNew(uuid, isNew)
    }

    override suspend fun setPopupAgainTime(uuid: String, popupAgainTime: LocalDateTime?) {
        noticeRepository.updateNoticePopupAgainTime(uuid, popupAgainTime)
    }
}
