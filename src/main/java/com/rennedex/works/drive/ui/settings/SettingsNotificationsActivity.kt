/*
 * Shows the notification settings screen either as a normal screen or as a modal that slides in
 * from the bottom and out to the right. The modal flag travels as an intent extra, is read in
 * onCreate for the entry animation and the composable, and again in finish for the exit animation.
 */
package com.rennedex.works.drive.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.rennedex.works.drive.R
import com.rennedex.works.drive.ui.BaseActivity
import dagger.hilt.android.AndroidEntryPoint
import settings2.SettingsNotificationsScreen

@AndroidEntryPoint
class SettingsNotificationsActivity : BaseActivity() {
    companion object {
        /**
         * A missing extra reads as false, so an intent not built by createIntent opens the screen
         * as a normal screen.
         */
        private const val EXTRA_SHOW_AS_MODAL = "extraShowAsModal"

        fun createIntent(context: Context, showAsModal: Boolean = false) =
            Intent(context, SettingsNotificationsActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                putExtra(EXTRA_SHOW_AS_MODAL, showAsModal)
            }
    }

    override fun finish() {
        super.finish()
        // Reads the launching intent's flag again so the exit slide applies only when onCreate
        // played the modal entry slide.
        if (intent.getBooleanExtra(EXTRA_SHOW_AS_MODAL, false)) {
            overridePendingTransition(0, R.anim.finish_to_right)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val showAsModal = intent.getBooleanExtra(EXTRA_SHOW_AS_MODAL, false)
        if (showAsModal) {
            overridePendingTransition(R.anim.root_in_from_bottom, 0)
        }
        setContentWithTheme {
            SettingsNotificationsScreen(showAsModal)
        }
    }
}
