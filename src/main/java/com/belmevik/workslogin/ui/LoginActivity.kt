/*
 * Hosts the login navigation graph, picks its first screen from a mode passed in the launching
 * intent, and hands the final login result back to the caller. onCreate inflates the layout,
 * clears cookies, reads the mode (NONE if the extra is missing), restores navigation state,
 * subscribes to login events and only then sets the graph. A LoginDoneEvent becomes a RESULT_OK
 * result intent and finishes the activity, while LoginProgressEvent toggles a progress overlay.
 * onDestroy restores cookies from the account manager, pairing with the clear done in onCreate.
 */
package com.belmevik.workslogin.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavInflater
import androidx.navigation.Navigation
import com.belmevik.core.ui.support.permission.PermissionController
import com.belmevik.core.ui.support.permission.PermissionHost
import com.belmevik.core.ui.support.snackbar.DefaultSnackbarController
import com.belmevik.one.logger.Logger
import com.belmevik.one.logger.LoggerFactory
import com.belmevik.workslogin.LoginManager
import com.belmevik.workslogin.R
import com.belmevik.workslogin.account.AccountManager
import com.belmevik.workslogin.databinding.ActivityLoginBinding
import com.belmevik.workslogin.model.LoginActivityMode
import com.belmevik.workslogin.network.cookie.CookieStore
import com.belmevik.workslogin.support.extension.getSerializableExtraCompat
import com.belmevik.workslogin.support.extension.repeatOnStarted
import com.belmevik.workslogin.ui.event.LoginDoneEvent
import com.belmevik.workslogin.ui.event.LoginEventHandler
import com.belmevik.workslogin.ui.event.LoginProgressEvent
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

class LoginActivity : AppCompatActivity(),
    PermissionHost {

    /**
     * Built during field initialization with this activity as its host.
     */
    override val permissionController = PermissionController(this)
    override val snackbarController = DefaultSnackbarController()

    companion object {
        const val EXTRA_LOGIN_MODE = "EXTRA_LOGIN_MODE"
        const val EXTRA_SSO_LOGIN_REDIRECT_URL = "EXTRA_SSO_LOGIN_REDIRECT_URL"
        const val EXTRA_UN_JOINED_INFO = "EXTRA_UN_JOINED_INFO"
        // One shared logger for the class, tagged "Login".
        val log: Logger = LoggerFactory.getLogger("Login")

        // Each factory stores a LoginActivityMode under EXTRA_LOGIN_MODE. SINGLE_TOP with
        // CLEAR_TOP makes an existing instance in the task come to the top, removing the
        // activities above it.
        fun createLoginIntent(context: Context) = Intent(context, LoginActivity::class.java).apply {
            putExtra(EXTRA_LOGIN_MODE, LoginActivityMode.START_LOGIN)

            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        /**
         * 회원가입 시작
         */
        fun createJoinIntent(context: Context) = Intent(context, LoginActivity::class.java).apply {
            putExtra(EXTRA_LOGIN_MODE, LoginActivityMode.JOIN)

            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        fun createSsoLoginIntent(context: Context, redirectUrl: String) = Intent(context, LoginActivity::class.java).apply {
            putExtra(EXTRA_LOGIN_MODE, LoginActivityMode.SSO_LOGIN)
            putExtra(EXTRA_SSO_LOGIN_REDIRECT_URL, redirectUrl)

            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        fun createShareAccountListIntent(context: Context) = Intent(context, LoginActivity::class.java).apply {
            putExtra(EXTRA_LOGIN_MODE, LoginActivityMode.SHARE_ACCOUNT_LIST)

            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }

    private lateinit var binding: ActivityLoginBinding

    /**
     * Looked up again on every access, so onCreate copies it into a local.
     */
    private val navController: NavController
        get() = Navigation.findNavController(this, R.id.loginHostFragment)

    private val accountManager: AccountManager
        get() = loginManager.accountManager

    /**
     * Builds a new CookieStore from the login configuration on each access.
     */
    private val cookieStore get() = CookieStore(loginManager.configuration)

    /**
     * Uses the application context, so the manager is not tied to this activity's lifetime.
     */
    private val loginManager: LoginManager
        get() = LoginManager.getOrCreate(applicationContext)

    /**
     * Assigned in onCreate before showLoginMode and the event subscriptions run.
     */
    private lateinit var loginActivityMode: LoginActivityMode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Snackbars attach to the root view, which exists only after setContentView.
        snackbarController.containerView = binding.root

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

        // 불필요한 쿠키 삭제
        cookieStore.clearCookies()

        // EXTRA_LOGIN_MODE 가 없다면 예외처리
        loginActivityMode = intent.getSerializableExtraCompat<LoginActivityMode>(EXTRA_LOGIN_MODE)
            ?: LoginActivityMode.NONE

        val navController: NavController = this.navController
        // Saved navigation state is restored before showLoginMode sets the graph.
        savedInstanceState?.run {
            navController.restoreState(savedInstanceState)
        }

        // 이벤트 처리 구독
        subscribeEvent()

        // 모드에 맞게 화면 처리
        showLoginMode(loginActivityMode)
    }

    override fun onDestroy() {
        // Runs before super.onDestroy, putting back the cookies that onCreate cleared.
        accountManager.restoreCookiesFromAccount()
        super.onDestroy()
    }

    /**
     * 모드에 맞는 시작 화면으로 내비게이션 그래프 설정
     * @param loginActivityMode 전달받은 LoginMode 모드 값
     *
     */
    private fun showLoginMode(loginActivityMode: LoginActivityMode) {
        val inflater: NavInflater = navController.navInflater

        val graph = inflater.inflate(R.xml.nav_login)

        // Only SSO mode passes start arguments. The redirect URL goes under
        // LOGIN_STEP2_SSO_REDIRECT_URL and is null if the intent lacked it.
        val args: Bundle? = when (loginActivityMode) {
            LoginActivityMode.SSO_LOGIN -> {
                // 전달받은 Sso 로그인 Url 넘겨주기
                val ssoLoginRedirectUrl: String? = intent?.getStringExtra(EXTRA_SSO_LOGIN_REDIRECT_URL)
                bundleOf("LOGIN_STEP2_SSO_REDIRECT_URL" to ssoLoginRedirectUrl)
            }
            else -> null
        }

        // For example, an intent from createJoinIntent carries JOIN and opens
        // loginStepJoinFragment. NONE and START_LOGIN both fall through to loginStep1Fragment.
        val destLoginMode = when (loginActivityMode) {
            LoginActivityMode.SSO_LOGIN -> R.id.loginStep2SsoFragment
            LoginActivityMode.JOIN -> R.id.loginStepJoinFragment
            LoginActivityMode.SHARE_ACCOUNT_LIST -> R.id.loginShareAccountListFragment
            LoginActivityMode.UNJOINED_LOGIN -> R.id.unJoinedLoginFragment
            else -> R.id.loginStep1Fragment
        }

        // The start destination has to be set on the inflated graph before it is attached.
        graph.setStartDestination(destLoginMode)

        // The graph and its start arguments are installed together, so the first screen receives
        // the SSO URL when it is created.
        navController.setGraph(graph, args)
    }

    /**
     * 로그인 이벤트 처리
     */
    private fun subscribeEvent() {
        // 로그인 최종 결과 처리
        lifecycleScope.launch {
            // Collected in lifecycleScope, so done events are handled until the activity is
            // destroyed, not only while it is visible. collectLatest cancels an unfinished block
            // when a newer event arrives.
            LoginEventHandler.events
                .filterIsInstance<LoginDoneEvent>()
                .collectLatest {
                    currentCoroutineContext().ensureActive()

                    // The result intent is built by the login manager from the event's
                    // loginResult. It is returned as RESULT_OK before the activity finishes.
                    val intent = loginManager.createLoginResultIntent(it.loginResult)
                    setResult(RESULT_OK, intent)
                    finish()
                }
        }

        // 인증 프로세스 처리
        repeatOnStarted {
            // Progress events are collected inside the repeatOnStarted block, separately from the
            // done-event collector.
            LoginEventHandler.events
                .filterIsInstance<LoginProgressEvent>()
                .collectLatest {
                    currentCoroutineContext().ensureActive()

                    // START shows the overlay and STOP hides it with GONE, so it takes no layout
                    // space.
                    when (it) {
                        LoginProgressEvent.START -> binding.loginProgressLayer.visibility = View.VISIBLE
                        LoginProgressEvent.STOP -> binding.loginProgressLayer.visibility = View.GONE
                    }
                }
        }
    }
}
