/*
 * Hosts a LoginModalWebViewFragment in its own activity. createIntent packs the target URL and the
 * toolbar and navigation-bar switches into extras. onCreate reads them back and adds the fragment,
 * but only on first creation.
 */
package com.belmevik.workslogin.ui.modal

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.belmevik.workslogin.R

internal class LoginModalWebViewActivity : AppCompatActivity() {
    companion object {
        private const val INTENT_EXTRAS_URL = "TARGET_URL"
        private const val INTENT_EXTRAS_USE_TOOLBAR = "USE_TOOLBAR"
        private const val INTENT_EXTRAS_USE_NAVIGATION_BAR = "USE_NAVIGATION_BAR"

        /**
         * Returns null when no activity is given, so callers must handle a missing intent.
         */
        fun createIntent(
            activity: FragmentActivity?,
            url: String,
            useToolBar: Boolean? = false,
            useNavigationBar: Boolean? = false
        ): Intent? {
            return activity?.let {
                Intent(activity, LoginModalWebViewActivity::class.java).apply {
                    putExtra(INTENT_EXTRAS_URL, url)
                    putExtra(INTENT_EXTRAS_USE_TOOLBAR, useToolBar)
                    putExtra(INTENT_EXTRAS_USE_NAVIGATION_BAR, useNavigationBar)
                }
            }
        }
    }

    private fun showWebViewFragment() {
        // A missing URL falls back to a blank page, and missing switches default to false.
        val url = intent.getStringExtra(INTENT_EXTRAS_URL) ?: "about:blank"
        val useToolbar = intent.getBooleanExtra(INTENT_EXTRAS_USE_TOOLBAR, false)
        val useNavigationBar = intent.getBooleanExtra(INTENT_EXTRAS_USE_NAVIGATION_BAR, false)

        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.add(
            R.id.fragment_container,
            LoginModalWebViewFragment.newInstance(
                url = url,
                useToolBar = useToolbar,
                useNavigationBar = useNavigationBar
            ),
            LoginModalWebViewFragment.TAG
        )
        ft.commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_modal_web_view)
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            showWebViewFragment()
        }
    }
}
