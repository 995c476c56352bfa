/*
 * Shows the cache settings screen: onCreate renders SettingsCacheComposables.screenContent in
 * themed content, and createIntent marks the intent single-top so an instance already on top
 * receives it.
 */
package com.rennedex.works.drive.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.rennedex.works.drive.ui.BaseActivity
import dagger.hilt.android.AndroidEntryPoint
import settings2.SettingsCacheComposables

@AndroidEntryPoint
class SettingsCacheActivity : BaseActivity() {
    companion object {
        fun createIntent(context: Context) = Intent(context, SettingsCacheActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithTheme {
            SettingsCacheComposables.screenContent()
        }
    }
}
