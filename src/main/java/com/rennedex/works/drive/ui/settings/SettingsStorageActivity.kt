/*
 * Shows the storage settings screen by rendering StorageComposables.screenContent inside
 * setContentWithTheme, while createIntent marks the intent single-top so a copy already on top is
 * reused.
 */
package com.rennedex.works.drive.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.rennedex.works.drive.ui.BaseActivity
import dagger.hilt.android.AndroidEntryPoint
import settings2.StorageComposables

@AndroidEntryPoint
class SettingsStorageActivity : BaseActivity() {
    companion object {
        fun createIntent(context: Context) = Intent(context, SettingsStorageActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithTheme {
            StorageComposables.screenContent()
        }
    }
}
