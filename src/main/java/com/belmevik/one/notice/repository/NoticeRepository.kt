package com.belmevik.one.notice.repository

import com.belmevik.one.arch.repository.Repository
import com.belmevik.one.logger.LoggerFactory
import com.belmevik.one.notice.NoticeConfiguration
import com.belmevik.one.notice.NoticeUtils
import com.belmevik.one.notice.model.Notice
import com.belmevik.one.notice.repository.datasource.NoticeLocalDataSource
import com.belmevik.one.notice.repository.datasource.NoticeRemoteDataSource
import com.belmevik.one.notice.repository.datasource.NoticesRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

class NoticeRepository internal constructor(
    private val localDataSource: NoticeLocalDataSource,
    private val remoteDataSource: NoticeRemoteDataSource
) : Repository(localDataSource, remoteDataSource), NoticeDataHelper {

    private val logger by lazy { LoggerFactory.createLoggerForClass(NoticeRepository::class) }

    // 모든 노티스 데이터를 가지고 있는 SharedFlow
    private val _notices = MutableSharedFlow<List<Notice>>()
    val notices = _notices.asSharedFlow()

    // 띄울 Alert (Notice) 가 있을 때 해당 데이터를 가지고 있는 SharedFlow
    private val _alerts = MutableSharedFlow<List<Notice>>()
    val alerts = _alerts.asSharedFlow()

    // 읽지 않은 새로운 노티스 수를 가지고 있는 StateFlow
    private val _newCount = MutableStateFlow(0)
    val newCount = _newCount.asStateFlow()

    // 업데이트할 버전이 있는 경우 해당 데이터를 가지고 있는 StateFlow
    private val _latestUpdateNotice = MutableStateFlow<Notice?>(null)
    val latestUpdateNotice = _latestUpdateNotice.asStateFlow()

    // noticesFetcher 는 fetch 주기가 지난 경우 원격 데이터를 로컬 DB 에 반영한 뒤 로컬 DB 의 데이터를 emit
    private val noticesFetcher: Flow<List<Notice>> = flow {
        val localNotices = localDataSource.fetchNotices()
        val queryHistory = localDataSource.queryHistory()

        val lastFetchedTime = queryHistory?.fetchedTime ?: Instant.DISTANT_PAST.toEpochMilliseconds()
        val isFetchableTime = (lastFetchedTime + NoticeConfiguration.fetchPeriodHour * 60 * 60 * 1000) < Clock.System.now().toEpochMilliseconds()
        if (!isFetchableTime) { // to cache
            logger.debug { "Not fetched. don't have enough time" }
            emit(localNotices)
            return@flow
        }

        try {
            // (1) RemoteDataSource.fetchNotices 를 통해서 Notice 를 가져와 isNew, popupAgainTime 등 상태값을 유지한 채 엔티티를 만들어 DB 에 Insert
            val cachedLocalNotices = localNotices.associateBy { it.uuid }
            val remoteNotices = remoteDataSource.fetchNotices(NoticesRequest.createFromConfiguration(), NoticeConfiguration.accountId != null)
            localDataSource.insertHistory()
            logger.debug { "Fetch Success - Notices: $remoteNotices" }

            val deletedLocalNotices = localNotices.filterNot { remoteNotices.map { it.uuid }.contains(it.uuid) }
            val updateItems = remoteNotices.map {
                val new = cachedLocalNotices[it.uuid]
                new?.let { e ->
                    it.copy(
                        isNew = e.isNew,
                        popupAgainTime = e.popupAgainTime
                    )
                } ?: it
            }
            localDataSource.updateNotices(updateItems, deletedLocalNotices)
            // (2) 여기서 DB에서 Fetch 하니까 위에 (1)에서 추가한 Local DB 업데이트가 적용됨
            val result = localDataSource.fetchNotices()
            emit(result)
        } catch (e: Exception) {
            logger.error(e) { "Fail to fetch notices : ${e.message}" }
            // exception handling
            emit(localNotices)
        }
    }

    /**
     * noticesFetcher 를 collect 하여 가져온 데이터를 각 Flow 에 emit 하는 플로우
     * - 모든 데이터 (_notices) 를 emit
     * - 해당 결과값들 중 alert 표출하는 데이터 (_alerts), 즉 popupAgainTime 등 팝업 조건을 따지는 데이터를 필터링하고 새값을 emit
     * - 해당 결과값들 중 업데이트할 Notice (_latestUpdateNotice) 를 emit
     * - 해당 결과값들 중 count 표출하는 데이터 (_newCount), 즉 noticeType == normal && isNew 인 데이터 수에 업데이트 필요 여부를 더한 값을 emit
     */
    suspend fun refreshNotices() {
        noticesFetcher.collect{ notices ->
            _notices.emit(notices)
            _alerts.emit(selectPopupNotices(notices))
            _latestUpdateNotice.emit(selectLatestUpdateNotice(notices))
            _newCount.emit(countNewNotices(notices))
        }
    }

    /*
     ** 로컬 캐시 DB 를 다시 로드한다.
     */
    fun clearCache() {
        localDataSource.reloadDatabase()
    }

    /**
     * selectLatestUpdateNotice 는 Notice 중에 업데이트 할 수 있는 Notice 가 있을때 Notice 를 반환
     * @param notices Notice List
     */
    fun selectLatestUpdateNotice(notices: List<Notice>) =
        notices.filter {
            it.isNotNormal // update only isNotNormal type
        }.maxOrNull()?.run {
            if (isUpdateRequired(this)) this else null
        }

    /**
     * 공지의 버전이 현재 앱 버전보다 높으면 업데이트가 필요한 것으로 판단
     * @param updateNotice 업데이트 Notice
     */
    fun isUpdateRequired(updateNotice: Notice?): Boolean {
        if (updateNotice == null) return false
        val currentVersion = NoticeUtils.toVersionCode(NoticeConfiguration.appVer)
        return NoticeUtils.toVersionCode(updateNotice.updateVersion) > currentVersion
    }

    /**
     * Popup 화면이 떠야할 Notice 리스트를 선정
     * @param notices Notice List DB 에서 가져온 데이터
     */
    private fun selectPopupNotices(notices: List<Notice>): List<Notice> {
        val popupNotices = mutableListOf<Notice>()

        // (1) 팝업 대상이면서 진행중인 공지사항
        val updatableNotices = notices.filter { it.isPopup && it.isProcessing }.sortedDescending()

        // (2) 일반 공지가 아닌 공지 중 팝업 조건을 만족하는 첫 번째 하나만 노출
        val notNormalNotice = updatableNotices.firstOrNull { it.isNotNormal && shouldShowPopup(it) }
        notNormalNotice?.let { popupNotices.add(it) }

        // (3) 일반 공지사항은 다시 보기 시간이 지난 경우 팝업 노출
        updatableNotices.filter { it.isNormal }.forEach {
            val now = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
            val popupAgainTime = it.popupAgainTime
            if (popupAgainTime != null) {
                if (popupAgainTime < now) {
                    // 다시 보기 시간이 현재보다 과거이면 팝업
                    popupNotices.add(it)
                }
            }
        }

        return popupNotices
    }

    private fun countNewNotices(notices: List<Notice>): Int {
        val countOfNormalNotice = notices.filter { it.isNormal }.count { it.isNew }
        val countOfUpdate = if (isUpdateRequired(notices.filter { it.isNotNormal }.maxOrNull())) 1 else 0

        return countOfNormalNotice + countOfUpdate
    }

    private fun shouldShowPopup(notice: Notice): Boolean {
        if (!isUpdateRequired(notice)) {
            return false
        }

        when (notice.isForceUpdate) {
            true -> return true
            false -> notice.popupAgainTime?.let {
                if (it < Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())) {
                    return true
                }
            }
            null -> return false
        }

        return false
    }

    /**
     * Update Only Local DB's isNew Column
     */
    override suspend fun updateNoticeIsNew(uuid: String, isNew: Boolean) {
        localDataSource.updateNoticeIsNew(uuid, isNew).also {
            _notices.emit(it)
        }
    }

    /**
     * Update Only Local DB's popupAgainTime Column
     */
    override suspend fun updateNoticePopupAgainTime(uuid: String, popupAgainTime: LocalDateTime?) {
        localDataSource.updateNoticePopupAgainTime(uuid, popupAgainTime).also {
            _notices.emit(it)
        }
    }

}
