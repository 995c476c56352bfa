/*
 * Opens a single file in SingleViewerScreen in one of two launch modes, chosen by which extras the
 * intent carries. createIntentForFile stores only a file id, while createIntentForFileInfo stores
 * name, URL, size and type instead. onCreate registers ViewerViewModel as a lifecycle observer
 * before composing, then uses the id mode whenever FILE_ID holds a non-null string.
 */
package com.rennedex.works.drive.ui.viewer

import androidx.activity.compose.setContent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import app.viewer.viewmodel.ViewerViewModel
import com.rennedex.works.drive.data.model.FileType
import viewer.compose.SingleViewerScreen

/**
 * Viewer for a single file, opened either by file id or by the passed file details.
 */
class SimpleViewerActivity : BaseSimpleViewerActivity() {

    /**
     * Scoped to this activity by viewModels(), so it survives configuration changes and is
     * observed through the lifecycle from onCreate on.
     */
    private val viewModel: ViewerViewModel by viewModels()

    override val shouldShowBottomBar
        get() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(viewModel)

        setContent {
            val fileId = intent?.getStringExtra(FILE_ID)
            // A null fileId passed to createIntentForFile still arrives here as null, so that
            // launch falls through to the details branch with a null name, size 0 and type ETC.
            if (fileId != null) {
                // Viewer that loads the file by its id
                SingleViewerScreen(fileId = fileId)
            } else {
                // Viewer built from the passed file details
                val fileName = intent?.getStringExtra(FILE_NAME)
                val imageUrl = intent?.getStringExtra(IMAGE_URL)
                val fileSize = intent?.getLongExtra(FILE_SIZE, 0L) ?: 0L
                // as? yields null for a missing extra or for a value of another class, so either
                // case becomes FileType.ETC.
                val fileType = (intent.getSerializableExtra(FILE_TYPE) as? FileType) ?: FileType.ETC
                SingleViewerScreen(
                    fileName = fileName,
                    fileId = imageUrl,
                    size = fileSize,
                    type = fileType,
                )
            }
        }
    }

    companion object {
        const val FILE_ID = "fileId"

        const val FILE_NAME = "fileName"
        const val IMAGE_URL = "imageUrl"
        const val FILE_SIZE = "fileSize"
        const val FILE_TYPE = "fileType"

        fun createIntentForFile(
            context: Context,
            fileId: String?,
        ): Intent {
            return Intent(context, SimpleViewerActivity::class.java).apply {
                putExtra(FILE_ID, fileId)
            }
        }

        fun createIntentForFileInfo(
            context: Context,
            fileName: String?,
            imageUrl: String?,
            fileSize: Long,
            fileType: FileType,
        ): Intent {
            return Intent(context, SimpleViewerActivity::class.java).apply {
                putExtra(FILE_NAME, fileName)
                putExtra(IMAGE_URL, imageUrl)
                putExtra(FILE_SIZE, fileSize)
                putExtra(FILE_TYPE, fileType)
            }
        }
    }
}
