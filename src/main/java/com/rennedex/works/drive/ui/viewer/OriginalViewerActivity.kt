/*
 * Shows one image full screen with no bottom bar, taking its URL and file name from intent extras.
 * createIntent writes the FILE_NAME and IMAGE_URL keys that onCreate reads back before passing
 * both values to OriginalViewerScreen.
 */
package com.rennedex.works.drive.ui.viewer

import androidx.activity.compose.setContent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import viewer.compose.OriginalViewerScreen

class OriginalViewerActivity : BaseViewerActivity() {

    override val shouldShowBottomBar: Boolean
        get() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow()
        // Either extra may be absent; a missing one reaches the screen as an empty string.
        val fileName = intent?.getStringExtra(FILE_NAME)
        val imageUrl = intent?.getStringExtra(IMAGE_URL)
        setContent {
            OriginalViewerScreen(url = imageUrl.orEmpty(), fileName = fileName.orEmpty())
        }
    }

    companion object {
        const val FILE_NAME = "fileName"
        const val IMAGE_URL = "imageUrl"

        /**
         * Null arguments are stored as null extras, which onCreate turns into empty strings.
         */
        fun createIntent(
            context: Context,
            fileName: String?,
            imageUrl: String?
        ): Intent {
            return Intent(context, OriginalViewerActivity::class.java).apply {
                putExtra(FILE_NAME, fileName)
                putExtra(IMAGE_URL, imageUrl)
            }
        }
    }
}
