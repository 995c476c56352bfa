package app.notice

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.mdm.thirdparty.ManifestRestrictionReader
import com.belmevik.one.auth.Account
import com.belmevik.one.auth.AccountManager
import com.belmevik.one.notice.NoticeManager
import com.rennedex.works.drive.R
import com.belmevik.workslogin.LoginManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import timber.log.Timber

/**
 * 앱 버전, 업데이트 공지사항 관리
 * */
class CommonNoticeViewModel(
    private val context: Context, private val loginManager: LoginManager
) : ViewModel(), KoinComponent, ContainerHost<NoticeState, NoticeCheckResult> {

    /**
     * Any failure in the launched notice work posts NoUpdate, so the screen is not left waiting
     * for a result.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Timber.d("notice exceptionHandler :  $throwable")
        actionNoUpdate()
    }

    override val container: Container<NoticeState, NoticeCheckResult> = container(
        initialState = NoticeState(),
        buildSettings = { exceptionHandler = this@CommonNoticeViewModel.exceptionHandler }
    ) {
        // Alerts are collected only while the container has a subscriber. Every emission is seen,
        // an unchanged list too.
        repeatOnSubscription {
            noticeManager.alerts.collect {
                intent {
                    // Alerts go into noticeList.
                    reduce { state.copy(noticeList = it, newBadge = it.any { alert -> alert.isNew }) }

                    // The flag is cleared on first use, so one fetchAndWaitingForFetchResult call
                    // yields at most one side effect.
                    if (fetchPending) {
                        fetchPending = false
                        // Only the first alert decides; none means NoUpdate. The alerts just received are
                        // read, since the notices' own reduce may not have reached the state yet.
                        val notice = it.firstOrNull()

                        // 공지사항이 ON 상태가 아닐 경우 기본 업데이트 case
                        //
                        // MDM 환경에서 알림을 받지 않음 세팅 하였고, 받아온 공지가 강제 업데이트일 경우
                        // 팝업 업데이트
                        //
                        // MDM 환경에서 알림을 받지 않음 세팅 하였고, 강제 업데이트가 아닌 경우
                        // no update.

                        when {
                            notice == null -> {
                                postSideEffect(NoticeCheckResult.NoUpdate)
                            }
                            /*** 공지사항 ON 상태가 아닐 경우 ***/
                            notice.isNotNormal -> {
                                // A null isForceUpdate counts as not forced. Allowed and not
                                // forced gives NoUpdate, allowed and forced gives
                                // ShouldUpdate3rdMdm, and not allowed gives ShouldUpdate whatever
                                // the flag.
                                if (isNotificationAllowed() && notice.isForceUpdate != true) {
                                    postSideEffect(NoticeCheckResult.NoUpdate)
                                } else if (isNotificationAllowed() && notice.isForceUpdate == true) {
                                    postSideEffect(NoticeCheckResult.ShouldUpdate3rdMdm(notice))
                                } else {
                                    postSideEffect(NoticeCheckResult.ShouldUpdate(notice))
                                }
                            }
                            else -> {
                                // Normal notices never prompt an update.
                                postSideEffect(NoticeCheckResult.NoUpdate)
                            }
                        }
                    }
                }
            }
        }
    }

    private val noticeManager: NoticeManager by inject()

    /**
     * syncAccount registers the account synchronously, before noticeManager.init and the
     * collectors are launched.
     */
    init {
        syncAccount()
        initNoticeManager()
        collectDataFromNotiManager()
    }

    /**
     * Does nothing without a current account or set-cookies. Each cookie gets the domain and path
     * appended, e.g. "a=1" becomes "a=1; " followed by cookieDomain and cookiePath. Missing ids
     * fall back to 0.
     */
    private fun syncAccount() {
        // 로그인 계정의 쿠키로 AccountManager 계정 등록
        loginManager.currentAccount?.cookies?.setCookies?.toMutableList()?.map { cookie ->
            "$cookie; ${ServerConfig.getCookieDomain()}${ServerConfig.getCookiePath()}"
        }?.let { cookies ->
            AccountManager.registerAccount(
                Account(
                    loginManager.currentAccount?.userIdNo ?: 0,
                    loginManager.currentAccount?.domainId ?: 0,
                    cookies
                ), true
            )
        }
    }

    private fun initNoticeManager() {
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            // Keep this version literal equal to the one in getVersion().
            noticeManager.init(
                ServerConfig.getServerDomain(), ServerConfig.getServiceName(), ServerConfig.getAppName(), "1.2.1.0"
            )
        }
    }

    private fun collectDataFromNotiManager() {
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            // Null emissions are skipped and keep the previous alertList.
            noticeManager.notices.collect { notice ->
                notice ?: return@collect
                intent {
                    reduce { state.copy(alertList = notice) }
                    // The badge reads noticeList, which comes from alerts, and is recomputed both
                    // when notices emit and when alerts change.
                    reduce { state.copy(newBadge = (state.noticeList ?: emptyList()).any { it.isNew }) }
                }
            }
        }

        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            noticeManager.newCount.collect { newCount ->
                intent { reduce { state.copy(newCount = newCount) } }
            }
        }

        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            noticeManager.latestUpdateNotice.collect { latestNotice ->
                intent { reduce { state.copy(lastUpdateNotice = latestNotice) } }
            }
        }
    }

    fun isNotificationAllowed(): Boolean {
        // Read on every call, so a changed managed restriction applies to the next check.
        return ManifestRestrictionReader().hasRestrictionValue(context, context.getString(R.string.app_restriction_notification))
    }

    /**
     * Suppresses the popup until 24 hours from now in device local time, e.g. 09:00 today becomes
     * 09:00 tomorrow unless a DST shift intervenes.
     */
    fun showLater(uuid: String) {
        viewModelScope.launch {
            noticeManager.setPopupAgainTime(
                uuid,
                Clock.System.now().plus(24, DateTimeUnit.HOUR).toLocalDateTime(TimeZone.currentSystemDefault())
            )
        }
    }

    fun updateIsNew(uuid: String, isNew: Boolean) {
        viewModelScope.launch {
            noticeManager.setNew(uuid, isNew)
        }
    }

    fun actionNoUpdate() {
        intent {
            postSideEffect(NoticeCheckResult.NoUpdate)
        }
    }

    /**
     * Results reach state only through the flows, and no side effect is posted.
     */
    fun fetch() {
        viewModelScope.launch {
            noticeManager.fetchNotices()
        }
    }

    // fetchAndWaitingForFetchResult 호출 후 받아온 공지 목록으로 업데이트 여부를 한 번 판단
    private var fetchPending = false
    /**
     * The flag is set before fetching so that the alerts emission caused by this fetch sees it.
     */
    fun fetchAndWaitingForFetchResult() {
        intent {
            fetchPending = true
            noticeManager.fetchNotices()
        }
    }

    fun getVersion(): String {
        return "1.2.1.0"
    }
}
