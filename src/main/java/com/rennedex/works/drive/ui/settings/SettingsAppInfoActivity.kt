/*
 * Shows the app information settings screen by placing SettingsAppInfoComposables.screenContent
 * inside the themed content, while createIntent adds single-top so a copy already on top is reused
 * instead of stacked.
 */
package com.rennedex.works.drive.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.rennedex.works.drive.ui.BaseActivity
import dagger.hilt.android.AndroidEntryPoint
import settings2.SettingsAppInfoComposables

@AndroidEntryPoint
class SettingsAppInfoActivity : BaseActivity() {
    companion object {
        fun createIntent(context: Context) =
            Intent(context, SettingsAppInfoActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithTheme {
            SettingsAppInfoComposables.screenContent()
        }
    }
}
