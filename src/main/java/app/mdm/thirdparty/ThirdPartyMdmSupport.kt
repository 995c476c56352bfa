/*
 * Sends a find code to a server and, depending on the reply, marks the check complete, logs the
 * current account out, or keeps polling. checkServer sends the request on an IO coroutine scope. A
 * network IOException starts a three-second Rx interval whose ticks call checkServer again
 * whenever a transport is available, and most other outcomes stop that timer. A logout ends with
 * accountReset.wipeOut in both outcomes, and on success a stored block entry is also cleared
 * first.
 */
package app.mdm.thirdparty

import android.content.Context
import com.rennedex.works.drive.mdm.api.MdmThirdPartyClient
import com.belmevik.workslogin.LoginManager
import com.belmevik.workslogin.model.LogoutResult
import io.reactivex.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import account.AccountReset
import app.common.NetworkUtils
import timber.log.Timber
import app.drive.net.Result
import app.mdm.preferences.MdmPreferencesRepository
import io.reactivex.disposables.Disposable
import java.io.IOException
import java.util.concurrent.TimeUnit

class ThirdPartyMdmSupport(
    private val context: Context,
    private val apiClient: MdmThirdPartyClient,
    private val mdmPreferencesRepository: MdmPreferencesRepository,
    private val thirdPartyMdmRestrictionSupport: MdmFindCodeGenerator,
    private val loginManager: LoginManager,
    private val accountReset: AccountReset,
) {

    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Holds the current retry subscription; scheduleRetry disposes any earlier undisposed one
     * before replacing it.
     */
    private var disposable: Disposable? = null

    /**
     * 재시도 타이머 스케줄을 시작한다.
     */
    fun scheduleRetry() {
        disposable?.let {
            if (!it.isDisposed) it.dispose()
        }
        // Emits first after three seconds and then every three seconds; throttleFirst drops any
        // tick within one second of the last one it passed.
        disposable = Observable.interval(3, TimeUnit.SECONDS)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(::onRetryTick)
    }

    /**
     * 재시도 타이머 중단
     */
    fun cancelRetry() {
        // The disposed subscription stays in the field, and disposing it again has no further
        // effect in RxJava, so repeated cancels are harmless.
        disposable?.dispose()
    }

    private fun onRetryTick(tick: Long) {
        // With no transport the tick is skipped but the timer keeps running, so a later tick
        // retries.
        if (!NetworkUtils.hasAnyTransport(context)) return
        checkServer()
    }

    fun checkServer() {
        // The code is read on the calling thread before launching, and a null code is sent as an
        // empty string.
        val findCode = thirdPartyMdmRestrictionSupport.findCode()
        scope.launch {
            val result = apiClient.validateThirdParty(findCode.orEmpty())
            if (result is Result.Success) {
                when {
                    result.result.isSuccess() -> {
                        // 접속 성공
                        cancelRetry()
                        mdmPreferencesRepository.markCheckComplete()
                    }
                    // Code 20 logs out regardless of stored history, unlike code 99 and
                    // unrecognised codes, which log out only when no history is recorded.
                    result.result.isReturnCode20() -> {
                        Timber.i("CheckThirdPartyMdm, response AccessDenied")
                        // 서버에서 내려준 차단 코드 20을 확인
                        cancelRetry()
                        logoutLoggedInAccount()
                    }

                    result.result.isReturnCode99() -> {
                        // 서버 reason code 가 99
                        Timber.i("CheckThirdPartyMdm, unexpectedError")
                        cancelRetry()
                        checkHistoryAndLogoutIfNeeded()
                    }

                    else -> {
                        // Unrecognised codes leave any running retry timer in place.
                        Timber.i("CheckThirdPartyMdm checkServer failed  code : ${result.result.returnCode}")
                        checkHistoryAndLogoutIfNeeded()
                    }
                }
            }
            if (result is Result.Failure) {
                // 서버 통신 실패
                val (code, errorResponse, throwable) = result
                // An IOException is treated as transient and retried on the timer; any other
                // throwable ends retries and falls back to the history check.
                when (throwable) {
                    is IOException -> {
                        scheduleRetry()
                    }
                    else -> {
                        cancelRetry()
                        checkHistoryAndLogoutIfNeeded()
                    }
                }
            }
        }
    }

    /**
     * 이력이 없으면 Logout 시킨다.
     */
    private fun checkHistoryAndLogoutIfNeeded() {
        // runBlocking waits on the current thread, here an IO coroutine, for the first emitted
        // history flag, and a null emission counts as no history.
        val hasHistory = runBlocking { mdmPreferencesRepository.observeHasHistory().first() ?: false }
        if (!hasHistory) {
            logoutLoggedInAccount()
        }
    }

    fun logoutLoggedInAccount() {
        // 로그인 된 계정이 있으면 로그아웃 한다.
        val loggedInAccount = loginManager.currentAccount
        // With no current account nothing happens, so no wipe-out runs either.
        if (loggedInAccount != null) {
            loginManager.logout(
                context,
                loggedInAccount,
                ::onLogoutSuccess,
                ::onLogoutFailure
            )
        }
    }

    private fun onLogoutSuccess(logoutResult: LogoutResult) {
        Timber.d("LOGOUT SUCCESS $logoutResult")
        scope.launch {
            // The block code is recorded only after a successful logout, while wipeOut runs on
            // both outcomes.
            mdmPreferencesRepository.clearBlock("mdmThirdPartyBlock")
            accountReset.wipeOut()
        }
    }

    private fun onLogoutFailure(failure: LogoutResult.Failure) {
        Timber.d("LOGOUT FAILED $failure")
        scope.launch {
            // Local account data is still wiped even though the logout call failed.
            accountReset.wipeOut()
        }
    }

    companion object
}
