/*
 * Hosts a picker screen opened for a plain pick, a copy or a move. The companion builds the launch
 * Intents, which carry the picker type and start folder, plus root, parent and single-source
 * extras for moves. Selected file ids travel beside the Intent in a companion field that the
 * builders set and onDestroy clears. onCreate chooses among three views from the view model state:
 * a progress indicator while loading, a source-permission dialog, or the picker screen.
 */
package com.rennedex.works.drive.ui.file.picker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.R
import ui.dialog.CommonSimpleDialog
import app.inject.LogHolder
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import app.compose.commonCircularProgress

class FilePickerActivity : FilePickerBaseActivity() {
    companion object {
        const val EXTRA_ROOT_FILE_ID = "rootFileId"
        const val EXTRA_PICKER_TYPE = "pickerType"
        const val EXTRA_START_FOLDER_ID = "startFolderId"
        const val EXTRA_START_RESOURCE_LOCATION = "startResourceLocation"
        const val EXTRA_PARENT_FILE_ID = "parentFileId"
        const val EXTRA_SOURCE_FILE_ID = "fileId"
        const val EXTRA_SOURCE_DRIVE_TYPE = "driveType"
        const val EXTRA_RESULT_FILE_INFO = "result_file_info"
        const val EXTRA_FILE_NAME = "extra_file_name"

        /**
         * Unlike the copy and move builders, this one leaves the companion's selected id set
         * untouched, so a set left by an earlier builder call stays visible until onDestroy clears
         * it.
         */
        fun createIntent(
            context: Context,
            type: PickerType,
            startFolderId: String? = null,
            startResourceLocation: Int? = null
        ): Intent {
            return Intent(context, FilePickerActivity::class.java).apply {
                putExtra(EXTRA_PICKER_TYPE, type)
                putExtra(EXTRA_START_FOLDER_ID, startFolderId)
                putExtra(EXTRA_START_RESOURCE_LOCATION, startResourceLocation)
            }
        }

        fun createCopyIntent(context: Context, selectedFileIds: Set<String>?): Intent {
            return Intent(context, FilePickerActivity::class.java).apply {
                putExtra(EXTRA_PICKER_TYPE, PickerType.COPY)
                setSelectedIdSet(selectedFileIds)
            }
        }

        fun createMoveIntent(
            context: Context,
            rootFileId: String,
            rootResourceLocation: Int,
            parentFileId: String,
            selectedFileIds: Set<String>? = null,
            sourceDriveType: DriveType? = null
        ): Intent {
            return Intent(context, FilePickerActivity::class.java).apply {
                putExtra(EXTRA_PICKER_TYPE, PickerType.MOVE)
                putExtra(EXTRA_ROOT_FILE_ID, rootFileId)
                // The move picker opens at the root folder itself, so the start folder extra
                // repeats rootFileId.
                putExtra(EXTRA_START_FOLDER_ID, rootFileId)
                putExtra(EXTRA_START_RESOURCE_LOCATION, rootResourceLocation)
                putExtra(EXTRA_PARENT_FILE_ID, parentFileId)
                // Source id and drive type are added only when exactly one id is selected; with
                // null, empty or several ids, e.g. {"a","b"}, the Intent carries only the picker,
                // root, start and parent extras.
                if (selectedFileIds != null && selectedFileIds.size == 1) {
                    putExtra(EXTRA_SOURCE_FILE_ID, selectedFileIds.first())
                    putExtra(EXTRA_SOURCE_DRIVE_TYPE, sourceDriveType)
                }
                setSelectedIdSet(selectedFileIds)
            }
        }

        /**
         * Held in the companion, so there is one value for the whole process rather than one per
         * Intent or activity; it is not stored in the Intent, and the last setSelectedIdSet call
         * wins.
         */
        private var selectedIdSet: Set<String>? = null
        fun getSelectedIdSet(): Set<String>? = selectedIdSet
        fun setSelectedIdSet(set: Set<String>?) {
            selectedIdSet = set
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel by viewModels<FilePickerViewModel>()

        setContentWithTheme {
            val viewState by viewModel.collectAsState()
            if (viewState.isLoading) {
                commonCircularProgress()
            } else if (viewState.isShowSourcePermissionDialog) {
                // The collector is registered only in this branch, so OnCancel sets
                // RESULT_CANCELED and finishes only while the permission dialog is in the
                // composition; every other action is ignored here.
                viewModel.collectSideEffect { action ->
                    when (action) {
                        PickerAction.OnCancel -> {
                            setResult(RESULT_CANCELED)
                            finish()
                        }

                        else -> Unit
                    }
                }
                val currentFileData = viewModel.getCurrentFile()

                // Dismissing the dialog and pressing the negative button both send Cancel; only
                // the positive button confirms the source permission.
                CommonSimpleDialog(
                    title = getString(
                        R.string.label_drive_microsoft_permission_title,
                        currentFileData?.fileName
                    ),
                    text = getString(
                        R.string.msg_drive_microsoft_permission_content_file,
                        currentFileData?.fileName
                    ),
                    negativeRes = R.string.cancel,
                    positiveRes = R.string.ok,
                    onDismissRequest = {
                        viewModel.onAction(FilePickerAction.Cancel)
                    },
                    onNegative = {
                        viewModel.onAction(FilePickerAction.Cancel)
                    },
                    onClickPositive = {
                        viewModel.onAction(FilePickerAction.OnSourcePermissionDialogConfirm)
                    }
                )
            } else {
                FilePickerScreen()
            }
        }
    }

    /**
     * Clears the shared selected id set before the base teardown, so it does not carry over into
     * the next picker launch.
     */
    override fun onDestroy() {
        setSelectedIdSet(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Logged on every resume, not only on first creation.
        LogHolder.logScreen("Feature_location")
    }
}
