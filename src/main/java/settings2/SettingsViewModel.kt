/*
 * Backs the settings screen as an Orbit container. When the container is created it reads the
 * stored settings and the cache size into one SettingsState. Each setter writes to its repository
 * first and then reduces the same field in state, so the screen shows what was saved. Logout goes
 * through LoginManager callbacks, which launch an account wipe on success or a restart on failure.
 * Requests for the view are posted as LoginInfoAction side effects.
 */
package settings2

import account.AccountReset
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.passwd.PasswordDataRepository
import app.userdata.MiscRepository
import app.userdata.SettingsPreferencesRepository
import app.userdata.UserDataRepository
import com.belmevik.workslogin.LoginManager
import com.belmevik.workslogin.model.LogoutResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import app.util.getTotalSize
import timber.log.Timber

class SettingsViewModel(
    private val context: Context,
    private val passwordDataRepository: PasswordDataRepository,
    private val userDataRepository: UserDataRepository,
    private val settingsPreferencesRepository: SettingsPreferencesRepository,
    private val miscRepository: MiscRepository,
    private val loginManager: LoginManager,
    val accountReset: AccountReset
) : ViewModel(), ContainerHost<SettingsState, LoginInfoAction> {
    
    /**
     * The create block runs loadSettings and then loadCacheDirectorySize. Each is its own intent,
     * so state is filled by two separate reduces.
     */
    override val container = container<SettingsState, LoginInfoAction>(SettingsState()) {
        loadSettings()
        loadCacheDirectorySize()
    }
    
    /**
     * SettingsState 데이터를 로드
     */
    fun loadSettings() = intent {
        // Each flow is read once with first(), so the state is a snapshot. Later changes in the
        // repositories show only after loadSettings runs again.
        val isPasscodeForced = userDataRepository.getPasscodeForced().first()
        val currentPasscodeLockType = settingsPreferencesRepository.currentPasscodeType.first()
        val passcodeLockType = userDataRepository.getPasscodeLockType().first()
        val usePasscodeLock = settingsPreferencesRepository.usePasscodeLockFlow.first()
        val useBiometric = settingsPreferencesRepository.useBiometricFlow.first()
        val usePrivateFolder = userDataRepository.getUsePrivateFolder().first()
        // My Drive's used quota is only read when the private folder is on; otherwise it stays
        // null.
        val usedStorageSize = if (usePrivateFolder) userDataRepository.getUsedQuota().first() else null
        val useFileRevision = userDataRepository.getUseRevision().first()
        val useMobileDataForFileTransfer = settingsPreferencesRepository.useMobileDataForFileTransferFlow.first()
        val useMobileDataForOfflineFileAccess = settingsPreferencesRepository.useMobileDataForOfflineFileAccessFlow.first()
        val useMobileDataForVideoStreaming = settingsPreferencesRepository.useMobileDataForVideoStreamingFlow.first()
        val isAdministrator = userDataRepository.getIsDriveAdministrator().first()
        val isDomainAdministrator = userDataRepository.getIsDomainAdministrator().first()
        
        // All values are gathered before one reduce, so the view gets a single update instead of
        // one per field.
        reduce {
            state.copy(
                isPasscodeForced = isPasscodeForced,
                currentPasscodeLockType = currentPasscodeLockType,
                passcodeLockType = passcodeLockType,
                usePasscodeLock = usePasscodeLock,
                useBiometric = useBiometric,
                usePrivateFolder = usePrivateFolder,
                usedStorageSize = usedStorageSize,
                useFileRevision = useFileRevision,
                useMobileDataForFileTransfer = useMobileDataForFileTransfer,
                useMobileDataForOfflineFileAccess = useMobileDataForOfflineFileAccess,
                useMobileDataForVideoStreaming = useMobileDataForVideoStreaming,
                isAdministrator = isAdministrator,
                isDomainAdministrator = isDomainAdministrator,
            )
        }
    }
    
    /**
     * 로그인 정보 표시 요청
     */
    fun showLoginInfo() = intent {
        postSideEffect(LoginInfoAction.ShowLoginInfo)
    }

    private fun onLogoutSuccess(result: LogoutResult) {
        Timber.d("LOGOUT SUCCESS $result")
        // Logout callbacks run outside an intent, so the suspend calls are launched in
        // viewModelScope and are tied to this ViewModel's lifetime.
        viewModelScope.launch {
            accountReset.wipeOut()
        }
    }

    private fun onLogoutFailure(failure: LogoutResult.Failure) {
        Timber.d("LOGOUT FAILED $failure")
        viewModelScope.launch {
            accountReset.restart()
        }
    }

    /**
     * 현재 계정을 로그아웃한 뒤 결과에 따라 계정 초기화 처리
     */
    fun requestLogoutAndRestart(context: Context) {
        val activeAccount = loginManager.currentAccount
        Timber.d("requestNewLogin() activeAccount=${activeAccount}")
        // With no current account nothing happens: there is no logout call, no wipe and no
        // restart.
        if (activeAccount != null) {
            loginManager.logout(
                context = context,
                account = activeAccount,
                onSuccess = { result -> onLogoutSuccess(result) },
                onFailed = { failure -> onLogoutFailure(failure) },
            )
        }
    }
    
    /**
     * 계정 전환 플래그 설정
     */
    fun setAccountSwitched() = intent {
        miscRepository.setAccountSwitched(true)
    }
    
    /**
     * 파일 전송을 위한 모바일 데이터 사용 설정
     */
    fun setUseMobileDataForFileTransfer(enabled: Boolean) = intent {
        // The value is saved before the state changes. If the write throws, the reduce is skipped
        // and state keeps the old value.
        settingsPreferencesRepository.setUseMobileDataForFileTransfer(enabled)
        reduce { state.copy(useMobileDataForFileTransfer = enabled) }
    }
    
    /**
     * 비디오 스트리밍을 위한 모바일 데이터 사용 설정
     */
    fun setUseMobileDataForVideoStreaming(enabled: Boolean) = intent {
        settingsPreferencesRepository.setUseMobileDataForVideoStreaming(enabled)
        reduce { state.copy(useMobileDataForVideoStreaming = enabled) }
    }
    
    /**
     * 비밀번호 잠금 설정
     */
    fun setUsePinLock(value: Boolean) = intent {
        // Turning the lock off also overwrites the stored PIN with an empty string. Turning it on
        // leaves the PIN as it is.
        if (!value) {
            passwordDataRepository.setPinString("")
        }
        settingsPreferencesRepository.setUsePasscodeLock(value)
        reduce { state.copy(usePasscodeLock = value) }
    }

    /**
     * Unlike setUsePinLock(false), this uses clearPinString and does not touch usePasscodeLock in
     * state. The screen reflects the change only after loadSettings runs again.
     */
    fun initPassCodeLockSetting() {
        viewModelScope.launch {
            passwordDataRepository.clearPinString()
            settingsPreferencesRepository.setUsePasscodeLock(false)
        }
    }

    /**
     * 캐시 디렉토리 크기 로드
     */
    fun loadCacheDirectorySize() = intent {
        // Adds the internal and external cache sizes. externalCacheDir can be null, which counts
        // as 0, so 1000 bytes internal and no external directory gives 1000.
        val intCacheSize = context.cacheDir.getTotalSize() + (context.externalCacheDir?.getTotalSize() ?: 0L)

        reduce {
            state.copy(cacheSize = intCacheSize)
        }
    }

}
