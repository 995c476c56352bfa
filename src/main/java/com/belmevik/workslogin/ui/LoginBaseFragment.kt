package com.belmevik.workslogin.ui

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.belmevik.workslogin.LoginManager
import com.belmevik.workslogin.R
import com.belmevik.workslogin.account.AccountManager
import com.belmevik.workslogin.network.cookie.CookieStore
import com.belmevik.workslogin.social.NaverLoginManager
import com.belmevik.workslogin.support.extension.navigateSafely

/**
 * Base for login screens: shared navigation, manager access and back handling.
 */
abstract class LoginBaseFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 뒤로가기 시 백 스택이 없으면 액티비티를 종료하도록 Callback 등록
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            onBackPressed()
        }
    }

    /**
     * Back on a login screen; a screen with its own history (a web page) goes back in it first.
     */
    open fun onBackPressed() {
        finishIfNoBackStack()
    }

    // NavController 접근을 단일화하고 isAdded 체크 등을 내장합니다.
    private val navController: NavController?
        get() = if (isAdded) NavHostFragment.findNavController(this) else null

    /**
     * 로그인 후 UI 분기
     */
    open fun navigateAfterLogin() {
        // Both destinations are navigated in order; the second runs from wherever the first one
        // lands.
        if (accountManager.otherAccounts.isNotEmpty()) {
            navigateTo(R.id.after_login_with_accounts_first)
            navigateTo(R.id.after_login_with_accounts_second)
        } else {
            navigateTo(R.id.after_login_without_accounts)
        }
    }

    val accountManager: AccountManager get() = loginManager.accountManager
    val cookieStore get() = CookieStore(loginManager.configuration)
    /**
     * requireContext throws when detached, and the two getters above inherit that.
     */
    val loginManager: LoginManager get() = LoginManager.getOrCreate(requireContext())
    /**
     * Returns null instead of throwing when the fragment is detached.
     */
    internal val naverLoginManager: NaverLoginManager? get() =
        context?.let { NaverLoginManager(it, loginManager.configuration.naverLoginInfo) }

    /**
     * 로그인 뷰가 준비된 후 호출 됨.
     */
    open fun onLoginViewReady() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onLoginViewReady always runs before onPostViewCreated.
        onLoginViewReady()
        onPostViewCreated()

    }

    open fun onPostViewCreated() {}

    /**
     * Fragment 가 추가된 상태일 때만 페이지 이동을 수행합니다.
     */
    fun navigateTo(id: Int, bundle: Bundle? = null, navOptions: NavOptions? = null) {
        // Does nothing when not added, because navController is then null.
        navController?.navigateSafely(id, bundle, navOptions)
    }

    /**
     * Intercepts the system back gesture and either pops the current back stack
     * or finishes the host activity when there are no more entries to restore.
     */
    open fun finishIfNoBackStack() {
        val activity = activity ?: return
        try {
            // popBackStack returns false when nothing is left to pop; findNavController throws
            // without a NavHost.
            val popped = findNavController().popBackStack()
            if (!popped) {
                activity.finish() // 백 스택이 없으면 현재 액티비티 종료
            }
        } catch (exception: Exception) {
            // NavController 를 찾지 못하는 경우에도 액티비티 종료
            activity.finish()
        }
    }

}
