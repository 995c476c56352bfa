/*
 * Shows the open-source licenses settings screen by rendering
 * SettingsLicensesComposableSingletons.screenContent within setContentWithTheme, with createIntent
 * adding single-top so an instance already on top is reused.
 */
package com.rennedex.works.drive.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.rennedex.works.drive.ui.BaseActivity
import dagger.hilt.android.AndroidEntryPoint
import settings2.SettingsLicensesComposableSingletons

@AndroidEntryPoint
class SettingsLicensesActivity : BaseActivity() {
    companion object {
        fun createIntent(context: Context) = Intent(context, SettingsLicensesActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithTheme {
            SettingsLicensesComposableSingletons.screenContent()
        }
    }
}
