/*
 * Hosts the login-info screen: createIntent builds the launch intent carrying a
 * LoginInfoViewConfiguration, and onCreate inflates the layout, starts the event subscriptions and
 * adds LoginInfoFragment on a fresh start. onResume restores cookies through the AccountManager.
 * Events arrive from the shared LoginEventHandler.events flow: a LogoutDoneEvent becomes the
 * activity result and closes the screen, while LoginProgressEvent START and STOP show and hide the
 * progress layer.
 */
package com.belmevik.workslogin.ui.info

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.belmevik.workslogin.LoginManager
import com.belmevik.workslogin.R
import com.belmevik.workslogin.account.AccountManager
import com.belmevik.workslogin.config.LoginInfoViewConfiguration
import com.belmevik.workslogin.databinding.ActivityLoginInfoBinding
import com.belmevik.workslogin.support.extension.repeatOnStarted
import com.belmevik.workslogin.ui.event.LoginEventHandler
import com.belmevik.workslogin.ui.event.LoginProgressEvent
import com.belmevik.workslogin.ui.event.LogoutDoneEvent
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

class LoginInfoActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginInfoBinding

    companion object {
        /**
         * Key under which createIntent stores the configuration extra.
         */
        const val EXTRA_LOGIN_INFO_VIEW_CONFIG = "EXTRA_LOGIN_VIEW_CONFIG"

        fun createIntent(context: Context, configuration: LoginInfoViewConfiguration): Intent {
            return Intent(context, LoginInfoActivity::class.java).apply {
                putExtra(EXTRA_LOGIN_INFO_VIEW_CONFIG, configuration)
                // With an existing instance in the task, these flags clear the activities above it
                // and deliver the intent to that instance instead of stacking a new copy.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
        }
    }

    private fun showLoginInfoFragment() {
        supportFragmentManager.beginTransaction()
            .add(
                R.id.fragment_container,
                LoginInfoFragment.newInstance(),
                LoginInfoFragment.TAG,
            )
            .commit()
    }

    private fun getAccountManager(): AccountManager = obtainLoginManager().accountManager
    private fun obtainLoginManager(): LoginManager = LoginManager.getOrCreate(applicationContext)

    private fun subscribeEvent() {
        // Launched in lifecycleScope with no state check, so a logout is handled at any point
        // until the activity is destroyed, even when it is not started.
        lifecycleScope.launch {
            LoginEventHandler.events
                .filterIsInstance<LogoutDoneEvent>()
                .collectLatest {
                    // collectLatest cancels the block for an older event when a newer one arrives,
                    // and this check stops a cancelled block before it sets a result or finishes
                    // the activity.
                    currentCoroutineContext().ensureActive()
                    val intent = obtainLoginManager().createLogoutResultIntent(it.logoutResult)
                    setResult(RESULT_OK, intent)
                    finish()
                }
        }
        repeatOnStarted {
            LoginEventHandler.events
                .filterIsInstance<LoginProgressEvent>()
                .collectLatest {
                    currentCoroutineContext().ensureActive()
                    when (it) {
                        LoginProgressEvent.START -> {
                            binding.loginProgressLayer.visibility = View.VISIBLE
                        }
                        LoginProgressEvent.STOP -> {
                            binding.loginProgressLayer.visibility = View.GONE
                        }
                    }
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        subscribeEvent()
        // On recreation the FragmentManager restores the fragment itself, so adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            showLoginInfoFragment()
        }
    }

    override fun onResume() {
        super.onResume()
        getAccountManager().restoreCookiesFromAccount()
    }
}
