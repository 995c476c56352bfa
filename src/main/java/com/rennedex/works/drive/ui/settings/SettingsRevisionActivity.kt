/*
 * Shows the revision settings screen: onCreate renders RevisionComposables.screenContent inside
 * themed content, and createIntent adds single-top so an instance already at the top receives the
 * intent.
 */
package com.rennedex.works.drive.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.rennedex.works.drive.ui.BaseActivity
import dagger.hilt.android.AndroidEntryPoint
import settings2.RevisionComposables

@AndroidEntryPoint
class SettingsRevisionActivity : BaseActivity() {
    companion object {
        fun createIntent(context: Context) = Intent(context, SettingsRevisionActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithTheme {
            RevisionComposables.screenContent()
        }
    }
}
