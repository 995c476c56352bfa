/*
 * Opens a file within a list context, either by composing ViewerScreen or by redirecting to
 * OfficeViewerActivity. onCreate reads the list type, parent id and file id from the intent,
 * defaulting to COMMON and empty strings. It passes the list type to ViewerViewModel, then asks
 * the view model whether the file needs the office viewer. The three companion factories share the
 * LIST_TYPE and FILE_ID keys and differ in the extra they add: folder info, search info or parent
 * id.
 */
package com.rennedex.works.drive.ui.viewer

import androidx.activity.compose.setContent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import app.viewer.viewmodel.ViewerViewModel
import com.rennedex.works.drive.data.model.list.ListType
import search.SearchInfo
import drive.ui.more.FolderByDrive
import viewer.compose.ViewerScreen

class ViewerActivity : BaseListViewerActivity() {

    private val viewModel: ViewerViewModel by viewModels()

    override val shouldShowBottomBar
        get() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow()

        val listType = intent?.getSerializableExtra(LIST_TYPE) as? ListType ?: ListType.COMMON
        val parentId = intent?.getStringExtra(PARENT_ID) ?: ""
        val fileId = intent?.getStringExtra(FILE_ID) ?: ""

        // Observer registration and setListType both happen before the office check, so the view
        // model is configured even on the path that finishes early.
        lifecycle.addObserver(viewModel)
        viewModel.setListType(listType)

        // Files with an office viewer URL are handed over to OfficeViewerActivity
        val officeUrl = viewModel.startOfficeViewerIfNeed(fileId)
        if (officeUrl != null) {
            startActivity(
                OfficeViewerActivity.createEditIntent(
                    context = this,
                    fileId = fileId,
                    version = officeUrl
                )
            )
            // finish and return stop this activity before setContent, so no ViewerScreen is
            // composed for an office file.
            finish()
            return
        }

        setContent {
            ViewerScreen(parentId = parentId, fileId = fileId)
        }
    }

    companion object {
        const val LIST_TYPE = "listType"

        const val PARENT_ID = "parentId"
        const val FILE_ID = "fileId"

        const val FOLDER_BY_DRIVE_INFO = "folderByDrive"
        const val SEARCH_INFO = "searchInfo"

        const val NEED_REFRESH = "needRefresh"


        /**
         * No PARENT_ID is stored here, so onCreate reads parentId as an empty string for folder
         * launches; the same holds for createIntentForSearch.
         */
        fun createIntentForFolder(
            context: Context,
            listType: ListType,
            fileId: String?,
            folderByDrive: FolderByDrive?,
        ): Intent {
            return Intent(context, ViewerActivity::class.java).apply {
                putExtra(LIST_TYPE, listType)
                putExtra(FILE_ID, fileId)
                putExtra(FOLDER_BY_DRIVE_INFO, folderByDrive)
            }
        }

        fun createIntentForSearch(
            context: Context,
            listType: ListType,
            fileId: String?,
            searchInfo: SearchInfo,
        ): Intent {
            return Intent(context, ViewerActivity::class.java).apply {
                putExtra(LIST_TYPE, listType)
                putExtra(FILE_ID, fileId)
                putExtra(SEARCH_INFO, searchInfo)
            }
        }

        fun createIntentForParent(context: Context, listType: ListType = ListType.COMMON, parentId: String? = null, fileId: String?): Intent {
            return Intent(context, ViewerActivity::class.java).apply {
                putExtra(LIST_TYPE, listType)
                putExtra(PARENT_ID, parentId)
                putExtra(FILE_ID, fileId)
            }
        }
    }
}
