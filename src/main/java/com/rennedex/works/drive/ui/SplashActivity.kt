/*
 * Runs app start-up as a chain of steps: SplashViewModel emits SplashStep side effects,
 * handleEffects turns each one into a screen launch or a Compose state change, and the results of
 * those screens call back into the view model for the next step. The steps come in this order:
 * sign-in (onboarding, login or account add), passcode, runtime permissions and user data.
 * CommonNoticeViewModel's update check comes last and either opens MainTabActivity or hands a
 * notice to SplashContent. An ApkDownloadViewModel Install event goes through the unknown-sources
 * settings screen to the system installer, and the activity finishes when the installer returns.
 */
package com.rennedex.works.drive.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.core.splashscreen.SplashScreenViewProvider
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.belmevik.one.notice.model.Notice
import com.belmevik.workslogin.LoginManager
import com.belmevik.workslogin.model.LoginResult
import com.rennedex.works.drive.R
import com.rennedex.works.drive.common.api.model.response.ErrorResponse
import com.rennedex.works.drive.ui.passwd.PasscodeFormat
import com.rennedex.works.drive.ui.passwd.PinChangeActivity
import com.rennedex.works.drive.ui.passwd.PinMode
import com.rennedex.works.drive.ui.passwd.PinNumberActivity
import com.rennedex.works.drive.ui.passwd.PinStringActivity
import com.rennedex.works.drive.ui.settings.develop.DevelopOption
import dagger.hilt.android.AndroidEntryPoint
import ui.dialog.showAccessPolicyDialogIfNeed
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import logging.Logger
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import app.notice.ApkDownloadViewModel
import app.notice.CommonNoticeViewModel
import permission.PermissionHelper
import app.userdata.DevelopOptionPreferencesRepository
import theme.AppMaterialTheme
import app.maintab.SplashContent
import app.notice.ApkInstallEvent
import app.notice.NoticeCheckResult
import app.ui.common.ToastHelper
import app.inject.LogSink

@SuppressLint("CustomSplashScreen")
@AndroidEntryPoint
class SplashActivity : SplashBaseActivity() {
    @Inject
    lateinit var eventTracker: LogSink

    @Inject
    lateinit var developOptionPreferencesRepository: DevelopOptionPreferencesRepository

    @Inject
    lateinit var loginManager: LoginManager

    private val viewModel: SplashViewModel by viewModels()
    private val commonNoticeViewModel: CommonNoticeViewModel by viewModels()
    private val apkDownloadViewModel: ApkDownloadViewModel by viewModels()

    /**
     * Each launcher is registered as a field so that registration happens during construction,
     * before the activity is started, as the Activity Result API requires. Each callback only
     * forwards to the matching on...Result method.
     */
    private val onboardingActivityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { onOnboardingResult(it) }

    private val loginActivityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { onLoginResult(it) }

    private val pinLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { onPasscodeResult(it) }

    private val checkInstallPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { onCheckInstallPermissionResult(it) }

    /**
     * The settings screen's result code is ignored. The permission is read again from the package
     * manager, so granting it leads to the install, and leaving without granting closes the
     * splash.
     */
    private fun onCheckInstallPermissionResult(it: ActivityResult) {
        Logger.d("checkInstallPermissionLauncher Activity Result $it")
        if (packageManager.canRequestPackageInstalls()) {
            installApk(apkDownloadViewModel.fileUri!!)
        } else { // 패키지 설치 권한 요청 승인 안됨
            finish()
        }
    }

    /**
     * Hands the downloaded APK to the system installer through installLauncher, so onInstallResult
     * runs when the installer screen returns.
     */
    private fun installApk(apkUri: Uri) {
        val apkInstallIntent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(apkUri, "application/vnd.android.package-archive")
            // setFlags replaces every flag set so far, so the read-URI grant has to be added after
            // it or it would be lost. The grant lets the installer read the APK at apkUri.
            setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
        }
        installLauncher.launch(apkInstallIntent)
    }

    /**
     * Entered from ApkInstallEvent.Install. When the permission is missing, the install waits for
     * onCheckInstallPermissionResult; otherwise it starts at once.
     */
    private fun checkInstallPermission() {
        if (!packageManager.canRequestPackageInstalls()) {
            // 패키지 설치 권한 확인 후 요청
            val checkPermissionIntent = Intent(
                Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:$packageName"), // app package name 전달
            )
            checkInstallPermissionLauncher.launch(checkPermissionIntent)
        } else { // 권한 요청할 것도 없이 바로 설치로 넘어가는 상태
            installApk(apkDownloadViewModel.fileUri!!)
        }
    }

    private val installLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onInstallResult(it) }

    /**
     * Whatever the installer returns, the splash finishes, so the flow does not go on to the main
     * tabs after an install attempt.
     */
    private fun onInstallResult(it: ActivityResult) {
        Logger.d("Permissions Activity Result $it")
        finish()
    }

    /**
     * A successful login restarts the login step in the view model. Failure and cancel both send
     * the user back to onboarding, which can lead to login again, so the user cannot get past this
     * point without an account.
     */
    private fun onLoginResult(it: ActivityResult) {
        Logger.d("Login Activity Result $it")
        when (val result = loginManager.handleLoginResult(it)) {
            is LoginResult.Success -> {
                Logger.d("LoginResult.Success ${result.account}")
                viewModel.refreshLogin()
            }

            is LoginResult.Failure -> {
                Logger.d("LoginResult.Failure ${result.error.message}")
                startOnboardingActivity()
            }

            is LoginResult.Cancel -> {
                Logger.d("LoginResult.Cancel")
                startOnboardingActivity()
            }
        }
    }

    private val permissionsActivityResultLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            onPermissionsResult(it)
        }

    /**
     * Onboarding picks the next screen. A RESULT_OK with "extraLogin" true goes to login, and a
     * RESULT_OK without it goes to account add. Any other result code closes the splash.
     */
    private fun onOnboardingResult(it: ActivityResult) {
        Logger.d("startOnboardingActivity Result $it")
        if (it.resultCode == RESULT_OK) {
            if (it.data?.getBooleanExtra("extraLogin", false) == true) {
                startLoginActivity()
            } else {
                startJoinActivity()
            }
        } else {
            finish()
        }
    }

    /**
     * The grant map is only logged. User data is requested even when every permission was denied,
     * for example {CAMERA=false}.
     */
    private fun onPermissionsResult(it: Map<String, Boolean>) {
        Logger.d("Permissions Activity Result $it")
        viewModel.requestUserData()
    }

    /**
     * When "extra_should_init_pin" is true, the passcode setting is reset and a new login is
     * requested, whatever the result code. Otherwise the flow continues to permissions.
     */
    private fun onPasscodeResult(it: ActivityResult) {
        Logger.d("startPasscodeActivity Result $it")
        if (it.data?.getBooleanExtra("extra_should_init_pin", false) == true) {
            viewModel.initPassCodeLockSetting()
            viewModel.requestNewLogin()
        } else {
            if (it.resultCode == RESULT_OK) {
                // The typed getSerializableExtra overload exists only from API 33. Older releases
                // use the untyped call and cast, which yields null if the extra is missing.
                val resultPinMode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.data?.getSerializableExtra(
                        "extra_result_pin_mode",
                        PinMode::class.java,
                    )
                } else {
                    it.data?.getSerializableExtra("extra_result_pin_mode")
                        as PinMode?
                }
                // The toast appears only after a successful SET. An UNLOCK result, or a cancelled
                // screen whose result code is not OK, shows nothing.
                if (resultPinMode == PinMode.SET) {
                    ToastHelper.showResource(R.string.op_inform_success_password_reset)
                }
            }
            // Runs for any result code, so a cancelled passcode screen still moves the flow on to
            // permissions.
            viewModel.checkPermissions()
        }
    }

    /**
     * Both branches end in viewModel.requestUserData(): at once if the permissions are already
     * held, or through onPermissionsResult after the system dialog.
     */
    private fun requestPermissions() {
        val hasPermissions = PermissionHelper.hasPermissions(this)
        Logger.d("requestPermissions() hasPermissions=" + hasPermissions)
        if (hasPermissions) {
            viewModel.requestUserData()
        } else {
            permissionsActivityResultLauncher.launch(PermissionHelper.requiredPermissions())
        }
    }

    private fun startJoinActivity() {
        Logger.d("startJoinActivity()")
        loginManager.launchAddAccount(this@SplashActivity, loginActivityResultLauncher)
    }

    /**
     * Chooses between an SSO redirect login and a plain login, based on the data of the intent
     * that started the splash.
     */
    private fun startLoginActivity() {
        val ssoUri = intent.data
        Logger.d("startLoginActivity() ssoUri=$ssoUri")
        if (ssoUri?.host == "auth") {
            // orEmpty turns a missing query parameter into an empty string, so launchSsoRedirect
            // always receives non-null values.
            val value = ssoUri.getQueryParameter("result").orEmpty()
            val redirectUrl = ssoUri.getQueryParameter("redirecturl").orEmpty()
            Logger.d("redirectUrl=$redirectUrl")
            loginManager.launchSsoRedirect(
                this@SplashActivity,
                value,
                redirectUrl,
                loginActivityResultLauncher,
            )
            // Clearing the data makes the SSO parameters apply only once. A later call, for
            // example after a failed login and a return through onboarding, takes the plain
            // launchLogin path.
            intent.data = null
        } else {
            loginManager.launchLogin(this@SplashActivity, loginActivityResultLauncher)
        }
    }

    private fun startMainTabActivity() {
        Logger.d("startMainTabActivity()")
        val intent = Intent(this, MainTabActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            // Copies the extras of the splash's own intent, such as "extraPush", so the main tabs
            // receive what the splash was started with.
            putExtras(getIntent())
        }
        startActivity(intent)
        finish()
    }

    private fun startOnboardingActivity() {
        Logger.d("startOnboardingActivity()")
        onboardingActivityResultLauncher.launch(OnboardingActivity.createIntent(this))
    }

    /**
     * Launches the change screen with the two passcode types carried by a ChangePasscodeState.
     * isMustSet is fixed to true here, and the result comes back to onPasscodeResult.
     */
    fun startPasscodeChangeActivity(unlockPassCodeType: String, setPassCodeType: String) {
        Logger.d("startPasscodeChangeActivity()")
        pinLauncher.launch(
            PinChangeActivity.createIntent(
                context = this@SplashActivity,
                unlockPassCodeType = unlockPassCodeType,
                setPassCodeType = setPassCodeType,
                isMustSet = true,
            ),
        )
    }

    fun startPasscodeActivity(isSet: Boolean, passcodeType: String) {
        Logger.d("startPasscodeActivity()")
        // When isNumberType returns null, nothing is launched and the flow does not reach
        // onPasscodeResult. true picks the number pad screen and false picks the string screen.
        val isNumeric = PasscodeFormat.isNumberType(passcodeType) ?: return
        // isSet decides both the mode and isMustSet: true gives PinMode.SET with isMustSet true,
        // and false gives UNLOCK with isMustSet false.
        val pinMode = if (isSet) PinMode.SET else PinMode.UNLOCK
        if (isNumeric) {
            pinLauncher.launch(
                PinNumberActivity.newIntent(
                    context = this@SplashActivity,
                    passcodeType = passcodeType,
                    pinMode = pinMode,
                    isMustSet = isSet,
                ),
            )
        } else {
            pinLauncher.launch(
                PinStringActivity.newIntent(
                    context = this@SplashActivity,
                    passcodeType = passcodeType,
                    pinMode = pinMode,
                    isMustSet = isSet,
                ),
            )
        }
    }

    /**
     * Called from onCreate before setContent, so USE_THEME is already set when the first
     * composition runs.
     */
    private fun initDevelopOption() {
        if (DevelopOption.isEnabled) {
            val useTheme =
                runBlocking { developOptionPreferencesRepository.useTheme.first() }
            DevelopOption.USE_THEME.setActive(useTheme)
        } else {
            DevelopOption.USE_THEME.setActive(false)
        }
    }

    /** Starts the splash flow on the first start, while no step has been taken yet. */
    private fun SplashState.collectUiStateEffects(activity: SplashActivity) {
        // The check runs each time the lifecycle reaches STARTED. After a stop and restart, login
        // is called again only if the state is still NothingState and nothing is loading.
        if (lastState == SplashStep.NothingState && !isLoading) activity.viewModel.login()
    }

    /**
     * Takes each step of the flow to the next: sign-in, passcode, permissions, user data, then the
     * update check (handleNoticeEffects) before the main tabs. Errors and passcode prompts go to
     * SplashContent through the given states.
     */
    private fun SplashViewModel.handleEffects(
        step: SplashStep,
        onErrorState: (Pair<Int, ErrorResponse>) -> Unit,
        onPasscodeState: (Triple<Int, String, String>) -> Unit,
        onPinState: (Pair<Int, String>) -> Unit,
    ) {
        Logger.d("handleEffects($step)")
        when (step) {
            // The error pair is only stored in errorState. Showing it is left to SplashContent.
            SplashStep.NoNetworkState -> onErrorState(-100 to ErrorResponse("NO_NETWORK"))
            SplashStep.NewUserState -> startOnboardingActivity()
            is SplashStep.LoginSuccessState -> {
                postAppAccessLog()
                postAppHistory()
                registerFcm()
                // The three calls before checkPasscode are made once per LoginSuccessState.
                // checkPasscode produces the next step, which is one of CheckPasscodeState,
                // NoPasscodeState, SetPasscodeState or ChangePasscodeState.
                checkPasscode()
            }
            is SplashStep.LoginFailedState -> onErrorState(step.errorCode to step.errorResponse)
            is SplashStep.CheckPasscodeState -> onPinState(1 to step.passcodeType)
            SplashStep.NoPasscodeState -> checkPermissions()
            is SplashStep.SetPasscodeState -> onPasscodeState(Triple(1, "", step.passcodeType))
            is SplashStep.ChangePasscodeState -> onPasscodeState(Triple(2, step.unlockPasscodeType, step.setPassCodeType))
            // A start step and a permission request step take the same path, so either one leads
            // through requestPermissions to user data.
            SplashStep.StartAppState, SplashStep.RequestPermissionState -> this@SplashActivity.requestPermissions()
            is SplashStep.UserDataSuccessState -> commonNoticeViewModel.fetchAndWaitingForFetchResult()
            is SplashStep.UserDataFailedState -> onErrorState(step.errorCode to step.errorResponse)
            SplashStep.NothingState -> {}
        }
    }

    /** No update needed opens the main tabs; an update (forced or by MDM) is shown by SplashContent. */
    private fun CommonNoticeViewModel.handleNoticeEffects(
        result: NoticeCheckResult,
        onNotice: (Notice?) -> Unit,
        onDialogNotice: (Notice?) -> Unit,
    ) {
        when (result) {
            // Only NoUpdate leads on to the main tabs. Both update cases stop here and only set a
            // Compose state, so the splash stays on screen with the notice.
            NoticeCheckResult.NoUpdate -> startMainTabActivity()
            is NoticeCheckResult.ShouldUpdate -> onNotice(result.notice)
            is NoticeCheckResult.ShouldUpdate3rdMdm -> onDialogNotice(result.notice)
        }
    }

    private fun ApkDownloadViewModel.handleDownloadEffects(
        event: ApkInstallEvent,
        onDownloadState: (Pair<Boolean, Int>) -> Unit,
    ) {
        when (event) {
            is ApkInstallEvent.ShowProgressDlg -> onDownloadState(event.isShow to event.progress)
            // Progress events only update downloadState. Install begins the
            // permission-then-installer chain in checkInstallPermission.
            ApkInstallEvent.Install -> checkInstallPermission()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The androidx splash screen must be installed before super.onCreate. The exit listener
        // hides the splash view instead of animating it.
        val splashScreen = installSplashScreen()
        splashScreen.setOnExitAnimationListener { it.hideView() }
        super.onCreate(savedInstanceState)
        initDevelopOption()
        setContent { AppMaterialTheme {
            val localeLifecycleOwner = LocalLifecycleOwner.current
            val uiState by viewModel.collectAsState()
            // Each of these states starts at 0, an empty string or null until a handler writes to
            // it. SplashContent receives each one paired with a setter so it can reset the value.
            var errorState by remember { mutableStateOf(0 to ErrorResponse()) }
            var pinState by remember { mutableStateOf(0 to "") }
            var passcodeState by remember { mutableStateOf(Triple(0, "", "")) }
            var notice by remember { mutableStateOf<Notice?>(null) }
            var dialogNotice by remember { mutableStateOf<Notice?>(null) }
            var downloadState by remember { mutableStateOf(false to 0) }

            // Splash 유지 조건
            splashScreen.setKeepOnScreenCondition { !uiState.isLoading }

            // UiState 사이드 이펙트 처리
            LaunchedEffect(localeLifecycleOwner) {
                // repeatOnLifecycle restarts this block on every return to STARTED and cancels it
                // when the activity stops.
                localeLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    uiState.collectUiStateEffects(this@SplashActivity)
                }
            }

            // 접속 제한 체크
            if (showAccessPolicyDialogIfNeed(
                    onChangeLogin = {
                        viewModel.requestLogoutAndRestart()
                    },
                    onConfirm = {
                        finishAndRemoveTask()
                    },
                )
            ) {
                // While the access policy dialog is showing, this composition skips the
                // side-effect collectors and SplashContent, so no step handling runs until the
                // dialog is gone.
                return@AppMaterialTheme
            }

            // 여러 이펙트 핸들링
            viewModel.collectSideEffect { sideEffect ->
                viewModel.handleEffects(
                    sideEffect,
                    onErrorState = { errorState = it },
                    onPasscodeState = { passcodeState = it },
                    onPinState = { pinState = it },
                )
            }

            // Notice 사이드 이펙트 처리
            commonNoticeViewModel.collectSideEffect { sideEffect ->
                commonNoticeViewModel.handleNoticeEffects(
                    sideEffect,
                    onNotice = { notice = it },
                    onDialogNotice = { dialogNotice = it },
                )
            }

            // 다운로드 사이드 이펙트 처리
            apkDownloadViewModel.collectSideEffect { sideEffect ->
                apkDownloadViewModel.handleDownloadEffects(
                    sideEffect,
                    onDownloadState = { downloadState = it },
                )
            }

            // 테마 적용 및 화면 구성
            AppMaterialTheme {
                // Each state is passed as a pair of current value and setter. The setters
                // destructure their argument and write it back unchanged, so SplashContent can
                // clear a state it has handled.
                SplashContent(
                    activity = this@SplashActivity,
                    errorState = errorState to { errorState = it },
                    notice = notice to { notice = it },
                    dialogNotice = dialogNotice,
                    pinState = pinState to { (action, passcode) ->
                        pinState = action to passcode
                    },
                    passcodeState = passcodeState to { (action, msg, passcodeFormat) ->
                        passcodeState = Triple(action, msg, passcodeFormat)
                    },
                    downloadState = downloadState to { (isShow, progress) ->
                        downloadState = (isShow to progress)
                    },
                    uiState = uiState,
                )
            }
        } }
    }

    /**
     * 스플래시 종료 시 스플래시 뷰를 GONE 처리한다.
     */
    private fun SplashScreenViewProvider.hideView() {
        view.visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        eventTracker.trackScreen("application")
        // The launch event is tagged "push" only when the starting intent carries "extraPush" set
        // to true, and "launch" in every other case, including when the extra is missing.
        val action = if (intent.getBooleanExtra("extraPush", false)) "push" else "launch"
        eventTracker.trackEvent("application", "normal", action)
    }
}
