/*
 * Provides a common base for screens that ties session checks, PIN unlocking, capture auditing and
 * shared dialogs to the activity lifecycle. onCreate sets window colors, starts account-dependent
 * setup when an account exists, and observes PIN requests that open the PIN screens through
 * pinLauncher. onStart and onStop add and remove screenshot and screen-recording callbacks after
 * the audit policy loads. onResume applies the secure-window flag, extends the login token and
 * observes the resume event, which checks for deleted accounts, pending PIN checks, the battery
 * dialog and rooting. Subclasses render through setContentWithTheme, which hides their content
 * while checkAppLaunch reports a blocking dialog and adds the shared UI from CommonBaseAction.
 */
package com.rennedex.works.drive.ui

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.belmevik.workslogin.LoginManager
import com.belmevik.workslogin.model.ExtendTokenResult
import com.belmevik.workslogin.model.LogoutResult
import com.rennedex.works.drive.audit.AuditViewModel
import com.rennedex.works.drive.support.document.DocumentViewerHelper
import com.rennedex.works.drive.ui.passwd.PinMode
import com.rennedex.works.drive.ui.passwd.PinNumberActivity
import com.rennedex.works.drive.ui.passwd.PinStringActivity
import com.rennedex.works.drive.ui.settings.develop.DevelopOption
import com.rennedex.works.drive.ui.transfer.TransferListActivity
import com.rennedex.works.drive.ui.transfer.TransferStatusBar
import java.util.function.Consumer
import javax.inject.Inject
import account.AccountReset
import accountreset.AccountResetEffect
import component.ComponentState
import app.userdata.SettingsPreferencesRepository
import app.userdata.ShowOncePreferencesRepository
import app.userdata.UserDataRepository
import ui.dialog.CommonAlertHost
import ui.dialog.CommonAlertRootingDialog
import ui.dialog.CommonSettingBatteryDialog
import ui.dialog.showAccessPolicyDialogIfNeed
import mdm.MdmFlowController
import app.notice.CommonNoticeViewModel
import app.passwd.PasswordDataRepository
import app.maintab.PinStartViewModel
import theme.AppMaterialTheme
import timber.log.Timber
import app.common.CallerInfo
import util.RootDetector
import app.common.TransferUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

abstract class BaseActivity : InjectableActivity() {

    private val pinStartViewModel: PinStartViewModel by viewModels()
    private val noticeViewModel: CommonNoticeViewModel by viewModels()
    private val auditViewModel: AuditViewModel by viewModels()

    /**
     * Set only by enableEdgeToEdge and read during composition in setContentWithTheme; it is a
     * plain var that Compose does not observe, so enableEdgeToEdge has to run before the content
     * is first composed to skip the background Box.
     */
    private var edgeToEdgeEnabled: Boolean = false

    /**
     * Holds the onStart coroutine that loads the policy and registers capture callbacks, so onStop
     * can cancel it if it has not finished yet.
     */
    private var screenCallbackJob: Job? = null

    @Inject
    lateinit var loginManager: LoginManager

    @Inject
    lateinit var userDataRepository: UserDataRepository

    @Inject
    lateinit var passwordDataRepository: PasswordDataRepository

    @Inject
    lateinit var accountReset: AccountReset

    @Inject
    lateinit var mdmFlowController: MdmFlowController

    @Inject
    lateinit var settingsPreferencesRepository: SettingsPreferencesRepository

    @Inject
    lateinit var showOncePreferencesRepository: ShowOncePreferencesRepository

    @Inject
    lateinit var documentViewerHelper: DocumentViewerHelper


    /**
     * Receives the result of the PIN screens launched from observePinState. A result with
     * extra_should_init_pin set clears the stored PIN, turns the passcode lock off and logs out.
     * The transfer-list check below runs either way.
     */
    private val pinLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        Timber.d(
            "startPasscodeActivity Result $result"
        )
        val intent = result.data
        if (intent != null && intent.getBooleanExtra(
                "extra_should_init_pin",
                false
            )
        ) {
            // PIN 초기화 요청 시 비밀번호를 지우고 로그아웃한다.
            lifecycleScope.launch {
                passwordDataRepository.clearPinString()
                settingsPreferencesRepository.setUsePasscodeLock(false)
            }
            requestLogoutAndRestart()
        }

        //트랜스퍼 화면으로 복귀 처리
        if (pinStartViewModel.shouldReturnToTransfer()) {
            startActivity(
                TransferListActivity.createIntent(this, true)
            )
            pinStartViewModel.setReturnToTransfer(false)
        }
    }

    /**
     * PIN 입력 화면으로 복귀가 필요한 경우일때 처리함
     */
    private fun restartPinActivityIfNeeded() {

        // True only when this activity is itself a PIN screen in unlocking mode, which keeps a
        // second PIN screen from opening on top of it.
        if (isPinScreen()) {
            /**
             * PIN화면이 이미 구동중일때는 스킵한다.
             */
            return
        }
        // The PIN screens are opened from observePinState when the view model's LiveData emits a
        // non-empty value.
        pinStartViewModel.startStartPassCodeIfNeeded()
    }

    /**
     * 로그인된 사용자의 토큰을 갱신한다.
     */
    private fun extendLoginToken() {
        Timber.d("extendLoginToken()")
        // The success callback does nothing. On failure, the onSessionInvalid hook runs first and
        // the account is then wiped in a NonCancellable coroutine, so the wipe is not cancelled
        // along with the lifecycle scope.
        loginManager.extendToken(
            { _: ExtendTokenResult.Success ->
            },
            { extendTokenResult: ExtendTokenResult.Failure ->
                Timber.i("extendLoginToken() ${extendTokenResult.error}")
                onSessionInvalid()
                lifecycleScope.launch(NonCancellable) {
                    accountReset.wipeOut()
                }
            }
        )
    }

    /** Called when the sign-in can no longer be extended, before the account is reset. */
    open fun onSessionInvalid() {}

    /**
     * Checks the concrete subclass at runtime; any other activity counts as not a PIN screen.
     */
    private fun isPinScreen(): Boolean {
        return when (this) {
            is PinNumberActivity -> this.isUnlocking()
            is PinStringActivity -> this.isUnlocking()
            else -> false
        }
    }

    /**
     * Used by onPause and ShowSettingBatteryDialog to keep the battery prompt off unlocking PIN
     * screens.
     */
    private val isNotPinScreen: Boolean
        get() = !isPinScreen()

    /**
     * Passed to TransferStatusBar in CommonBaseAction; subclasses override it to change the bar.
     */
    open fun isBackNavigationEnabled(): Boolean = true

    open fun onTransferAction() {
    }

    /**
     * 다크 모드에서 테마를 사용하면 검은색, 그 외에는 흰색으로 시스템 바와 배경 색을 지정한다.
     */
    private fun applyWindowColors() {

        // Black is used only when the system is in night mode and the USE_THEME developer option
        // is on. For example, night mode with the option off gives white.
        val resources = getResources()
        val configuration = resources?.configuration
        val color = if (resources != null &&
            configuration != null &&
            (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES &&
            DevelopOption.USE_THEME.isActivated
        ) {
            Color.BLACK
        } else {
            Color.WHITE
        }
        // setContentWithTheme later replaces these bar colors with theme colors once content is
        // composed.
        window.statusBarColor = color
        window.navigationBarColor = color
        window.setBackgroundDrawable(ColorDrawable(color))
    }

    /**
     * An empty value means that no PIN screen is requested. Both observers launch through
     * pinLauncher in UNLOCK mode, so number and string PINs return the same way.
     */
    private fun observePinState() {
        pinStartViewModel.shouldStartNumberPassCode.observe(this) {
            if (it.isNotEmpty()) {
                pinLauncher.launch(
                    PinNumberActivity.newIntent(this, it, PinMode.UNLOCK)
                )
            }
        }
        pinStartViewModel.shouldStartStringPassCode.observe(this) {
            if (it.isNotEmpty()) {
                pinLauncher.launch(
                    PinStringActivity.newIntent(this, it, PinMode.UNLOCK)
                )
            }
        }
    }

    /**
     * Does nothing unless the audit policy enables capture detection. The screenshot callback
     * needs an SDK newer than TIRAMISU and the recording callback one newer than UPSIDE_DOWN_CAKE.
     */
    private fun registerScreenCallbacks() {
        val isCaptureDetectionEnabled = auditViewModel.isCaptureDetectionEnabled()
        if (isCaptureDetectionEnabled) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                // screenCaptureCallback is typed Any? so its declared type does not name the newer
                // class; this check casts it before use.
                if (screenCaptureCallback is Activity.ScreenCaptureCallback) {
                    registerScreenCaptureCallback(mainExecutor, screenCaptureCallback)
                }
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                windowManager.addScreenRecordingCallback(mainExecutor, screenRecordCallback)
            }
        }
    }

    /**
     * Reads the detection setting again, so a removal matches the earlier registration only when
     * the policy gives the same answer in onStart and onStop.
     */
    private fun unregisterScreenCallbacks() {
        val isCaptureDetectionEnabled = auditViewModel.isCaptureDetectionEnabled()
        if (isCaptureDetectionEnabled) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                if (screenCaptureCallback is Activity.ScreenCaptureCallback) {
                    unregisterScreenCaptureCallback(screenCaptureCallback)
                }
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                windowManager.removeScreenRecordingCallback(screenRecordCallback)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("%s.%s", javaClass.simpleName, CallerInfo.getCallerMethodName())
        super.onCreate(savedInstanceState)
        applyWindowColors()

        // Document-viewer and device-management setup run only for a signed-in account. PIN
        // observation is set up in every case.
        if (loginManager.hasAccount()) {
            documentViewerHelper.refreshSupportList()
            mdmFlowController.start()
        }

        observePinState()
    }

    override fun onDestroy() {
        Timber.d("%s.%s", javaClass.simpleName, CallerInfo.getCallerMethodName())
        super.onDestroy()
    }

    /**
     * onResume adds a new resume observer each time, so removing them here keeps them from piling
     * up. The battery-return flag is reset, and the dialog flag is set to whether this is an
     * unlocking PIN screen.
     */
    override fun onPause() {
        Timber.d("%s.%s", javaClass.simpleName, CallerInfo.getCallerMethodName())
        super.onPause()
        // 백그라운드로 진입 시 resume 이벤트 관찰 해제
        ComponentState.resumeEvent().removeObservers(this)
        ComponentState.setBatterySettingReturned(false)
        ComponentState.batteryDialogVisible().setValue(!isNotPinScreen)

    }

    override fun onRestart() {
        Timber.d("%s.%s", javaClass.simpleName, CallerInfo.getCallerMethodName())
        super.onRestart()
    }

    override fun onResume() {
        Timber.d("%s.%s", javaClass.simpleName, CallerInfo.getCallerMethodName())
        super.onResume()
        // Runs after the policy loads. FLAG_SECURE is set when capture is blocked, unless the
        // FORCE_CAPTURE developer option clears it. When capture is not blocked, the flags are
        // left as they are.
        lifecycleScope.launch {
            auditViewModel.loadPolicy()
            if (auditViewModel.isCaptureBlocked()) {
                if (!DevelopOption.FORCE_CAPTURE.isActivated) {
                    window.setFlags(
                        WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE
                    )
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                }
            }
        }
        // With no current account the app is reset and restarted, and the token extension and
        // resume checks are skipped.
        if (loginManager.currentAccount == null) {
            lifecycleScope.launch {
                accountReset.reset { accountReset.restart() }
            }
            return
        }
        extendLoginToken()
        // Runs each time ComponentState emits a resume event; the label lets the early return
        // leave only this lambda.
        ComponentState.resumeEvent().observe(this) onResumeSessionCheck@{
            val savedActiveAccount = loginManager.currentAccount
            // synchronize may return null, and then the deleted-account check is skipped. If the
            // saved active account is among the deleted ones, the app resets and restarts.
            val syncedAccounts = loginManager.synchronize()?.deletedAccounts

            if (syncedAccounts != null && syncedAccounts.contains(savedActiveAccount)) {
                lifecycleScope.launch {
                    accountReset.reset { accountReset.restart() }
                }
                return@onResumeSessionCheck
            }

            if (ComponentState.isPinCheckNeeded()) {
                restartPinActivityIfNeeded()
            }
            ComponentState.setActive(true)
            // Skipped right after a return from battery settings: settingBatteryLauncher sets the
            // flag to true before this observer runs again.
            if (!ComponentState.isBatterySettingReturned()) {
                ComponentState.batteryDialogVisible().setValue(true)
            }
            // 루팅 감지 시 루팅 알림 다이얼로그를 표시하도록 상태를 갱신한다.
            if (loginManager.hasAccount() && RootDetector.isRooted(this)) {
                Timber.tag("UserInfo").i("Rooting Detected. force logout.")
                ComponentState.rootingDetected().setValue(true)
            }
            noticeViewModel.fetch()
        }
    }

    override fun onStart() {
        Timber.d("%s.%s", javaClass.simpleName, CallerInfo.getCallerMethodName())
        super.onStart()
        // The job is kept so onStop can cancel it and callbacks are not registered after the
        // activity stops.
        screenCallbackJob = auditViewModel.viewModelScope.launch {
            auditViewModel.loadPolicy()
            registerScreenCallbacks()
        }
    }

    override fun onStop() {
        Timber.d("%s.%s", javaClass.simpleName, CallerInfo.getCallerMethodName())
        super.onStop()
        // The job is cancelled before unregistering, so a policy load still in progress cannot
        // register callbacks after the removal.
        screenCallbackJob?.cancel()
        screenCallbackJob = null
        unregisterScreenCallbacks()
    }

    private fun openUrl(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * 배터리 최적화 설정 화면에서 돌아오면 플래그를 설정한다.
     */
    private val settingBatteryLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        ComponentState.setBatterySettingReturned(true)
    }

    private fun openBatterySettings() {
        try {
            // Any failure to build or launch the settings intent is logged and ignored.
            val intent = TransferUtils.createBatteryOptimizationIntent(this@BaseActivity)
            settingBatteryLauncher.launch(intent)
            ComponentState.setBatterySettingReturned(false)
        } catch (e: Exception) {
            Timber.tag("System").e(e, "call battery setting error!!")
        }
    }

    /**
     * Returns false while the rooting or access-policy dialog is showing, and setContentWithTheme
     * then hides the screen content. Both dialogs log out and restart; the access-policy dialog
     * can also finish the task.
     */
    @Composable
    fun checkAppLaunch(): Boolean {
        if (showAlertRootingDialogIfNeed { requestLogoutAndRestart() }) {
            return false
        }
        if (showAccessPolicyDialogIfNeed(
                { requestLogoutAndRestart() },
                { finishAndRemoveTask() }
            )
        ) {
            return false
        }
        return true
    }

    @Composable
    fun showAlertRootingDialogIfNeed(onClick: () -> Unit): Boolean {
        // observeAsState makes the dialog recompose on changes, while the return value reads the
        // LiveData's current value directly.
        val isRootingDetected by ComponentState.rootingDetected().observeAsState()
        if (isRootingDetected == true) {
            CommonAlertRootingDialog(
                {
                    // 루팅 팝업 닫힌 후 상태 초기화
                    ComponentState.rootingDetected().setValue(false)
                },
                onClick
            )
        }

        /** 루팅이 감지된 상태이면 true 를 반환한다. */
        return ComponentState.rootingDetected().value == true
    }

    /**
     * Composed after the screen's content inside the same parent, so these overlays draw on top of
     * it.
     */
    @Composable
    fun CommonBaseAction() {
        CommonAlertHost()
        AccountResetEffect(accountReset)
        TransferStatusBar(
            isBackNavigationEnabled(),
            { onTransferAction() },
            isCenterTitle()
        )

        ShowSettingBatteryDialog()

        CheckUpdateAndInstall(
            viewMarket = { url ->
                openUrl(url)
            },
            finish = {
                finishActivity()
            }
        )
        NoticeDialog()
    }

    open fun isCenterTitle(): Boolean = false

    /**
     * Not shown on unlocking PIN screens. It needs all three of: the visible flag, the show-once
     * preference still true, and battery optimization not being ignored for the app.
     */
    @Composable
    fun ShowSettingBatteryDialog() {
        if (!isNotPinScreen) {
            return
        }
        val isBatteryDialogShowing by ComponentState.batteryDialogVisible().observeAsState()

        var shouldBatteryDialogRequested by remember { mutableStateOf(false) }
        // Reads the first value of the preference flow, blocking the calling thread, each time
        // this composable runs.
        runBlocking {
            shouldBatteryDialogRequested =
                showOncePreferencesRepository.showBatteryGuideDialog.first()
        }

        if (isBatteryDialogShowing == true
            && shouldBatteryDialogRequested
            && !TransferUtils.isIgnoringBatteryOptimizations(this)
        ) {
            // Callbacks in order: dismiss hides the dialog, the second stops future prompts, the
            // third opens battery settings.
            CommonSettingBatteryDialog(
                {
                    ComponentState.batteryDialogVisible().setValue(false)
                },
                {
                    runBlocking {
                        showOncePreferencesRepository.setShowBatteryGuideDialog(false)
                    }
                },
                {
                    openBatterySettings()
                }
            )
        }
    }

    private fun finishActivity() {
        finish()
    }

    /**
     * Created only on SDKs newer than TIRAMISU; on older versions it stays null and the register
     * and unregister steps skip it.
     */
    private val screenCaptureCallback: Any? =
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            Activity.ScreenCaptureCallback { notifyScreenshotTaken() }
        } else {
            null
        }

    private val screenRecordCallback: Consumer<Int> =
        Consumer { state -> notifyScreenRecordingChanged(state) }

    private fun notifyScreenshotTaken() {
        auditViewModel.reportCapture(this, AuditViewModel.CaptureType.IMAGE)
    }

    /**
     * Only the visible recording state is reported as a video capture; other states are ignored.
     */
    private fun notifyScreenRecordingChanged(state: Int?) {
        if (state != null && state == WindowManager.SCREEN_RECORDING_STATE_VISIBLE) {
            auditViewModel.reportCapture(this, AuditViewModel.CaptureType.VIDEO)
        }
    }

    /**
     * Only takes effect on R and later; on older versions the flag stays false and content keeps
     * the background Box.
     */
    protected fun enableEdgeToEdge() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )

            edgeToEdgeEnabled = true
        }
    }

    /**
     * Does nothing when there is no current account. A successful logout resets and restarts the
     * app, while a failed one only wipes the account data. Both run NonCancellable so they finish
     * even if the lifecycle scope is cancelled.
     */
    fun requestLogoutAndRestart() {
        val savedActiveAccount = loginManager.currentAccount
        Timber.d(
            "requestLogoutAndRestart() activeAccount=" + savedActiveAccount
        )
        if (savedActiveAccount != null) {
            loginManager.logout(
                this,
                savedActiveAccount,
                { logoutResult: LogoutResult ->
                    Timber.d(
                        "LOGOUT SUCCESS $logoutResult"
                    )
                    lifecycleScope.launch(NonCancellable) {
                        accountReset.reset { accountReset.restart() }
                    }
                },
                { logoutResult: LogoutResult.Failure ->
                    Timber.d(
                        "LOGOUT FAILED $logoutResult"
                    )
                    lifecycleScope.launch(NonCancellable) {
                        accountReset.wipeOut()
                    }
                })
        }
    }

    /**
     * Bar icons are light unless USE_THEME is on and the system is dark; for example, with
     * USE_THEME off in dark mode they stay light. The bar colors here replace those from
     * applyWindowColors.
     */
    protected fun setContentWithTheme(content: @Composable () -> Unit) {
        setContent {
            AppMaterialTheme {
                val isDarkTheme = DevelopOption.USE_THEME.isActivated && isSystemInDarkTheme()
                if (DevelopOption.USE_THEME.isActivated) {
                    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = !isDarkTheme
                    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightNavigationBars = !isDarkTheme
                } else {
                    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
                    WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightNavigationBars = true
                }
                window.navigationBarColor = MaterialTheme.colorScheme.background.toArgb()
                window.statusBarColor = MaterialTheme.colorScheme.surface.toArgb()
                if (checkAppLaunch()) {
                    // Without edge-to-edge, the content sits in a full-size Box painted with the
                    // theme background. With it, the content and shared actions are composed
                    // directly.
                    if (!edgeToEdgeEnabled) {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(MaterialTheme.colorScheme.background),
                            contentAlignment = Alignment.TopStart
                        ) {
                            content()
                            CommonBaseAction()
                        }
                    } else {
                        content()
                        CommonBaseAction()
                    }
                }
            }
        }
    }

}
