/*
 * Shows the offline access settings screen through OfflineAccessComposables.screenContent; its
 * companion is empty, so no createIntent helper exists here.
 */
package com.rennedex.works.drive.ui.settings

import android.os.Bundle
import com.rennedex.works.drive.ui.BaseActivity
import dagger.hilt.android.AndroidEntryPoint
import settings2.OfflineAccessComposables

@AndroidEntryPoint
class SettingsOfflineAccessActivity : BaseActivity() {
    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithTheme {
            OfflineAccessComposables.screenContent()
        }
    }
}
