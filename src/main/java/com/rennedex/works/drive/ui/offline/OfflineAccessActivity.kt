/*
 * Shows the offline access screen as Compose content in the base activity's theme, with its view
 * model observing this activity's lifecycle.
 */
package com.rennedex.works.drive.ui.offline

import android.os.Bundle
import androidx.activity.viewModels
import com.rennedex.works.drive.ui.BaseActivity
import ui.offline.compose.OfflineAccessContent
import ui.offline.viewmodel.OfflineAccessViewModel

class OfflineAccessActivity : BaseActivity() {
    private val viewModel by viewModels<OfflineAccessViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered on each creation, so the view model receives this activity's lifecycle
        // events.
        lifecycle.addObserver(viewModel)

        setContentWithTheme {
            OfflineAccessContent()
        }
    }

    companion object
}
