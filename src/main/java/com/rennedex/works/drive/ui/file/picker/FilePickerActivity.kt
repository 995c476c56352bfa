package com.rennedex.works.drive.ui.file.picker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import color.swatch11
import com.rennedex.works.drive.data.model.DriveType
import dialog.DialogButton
import dialog.DialogButtons
import dialog.DialogWithTitle
import app.inject.LogHolder
import mvicompose.ObserveEffect
import mvicompose.collectState
import progress.fullCircularProgressIndicator

/**
 * Picker screen for choosing a destination or source; the caller receives the result via
 * setResult.
 */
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

        /**
         * The selection travels in the companion field, not in the Intent, so it is set as soon as
         * the Intent is built.
         */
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
                // A move starts browsing at its own root, so the start folder and root id are the
                // same value.
                putExtra(EXTRA_START_FOLDER_ID, rootFileId)
                putExtra(EXTRA_START_RESOURCE_LOCATION, rootResourceLocation)
                putExtra(EXTRA_PARENT_FILE_ID, parentFileId)
                // The source file id and drive type are put only for a single selection; with zero
                // or several ids both extras are absent.
                if (selectedFileIds != null && selectedFileIds.size == 1) {
                    putExtra(EXTRA_SOURCE_FILE_ID, selectedFileIds.first())
                    putExtra(EXTRA_SOURCE_DRIVE_TYPE, sourceDriveType)
                }
                setSelectedIdSet(selectedFileIds)
            }
        }

        /**
         * Static state shared by every instance of this Activity and not saved in the Intent or
         * Bundle, so it holds only for the process lifetime.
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
            val viewState by viewModel.collectState()
            // Loading takes precedence, so the permission dialog and the screen are both hidden
            // while it is true.
            if (viewState.isLoading) {
                fullCircularProgressIndicator()
            } else if (viewState.isShowSourcePermissionDialog) {
                // Effects are collected here only while the dialog is shown; OnCancel closes the
                // picker with RESULT_CANCELED.
                viewModel.ObserveEffect { action ->
                    when (action) {
                        PickerAction.OnCancel -> {
                            setResult(RESULT_CANCELED)
                            finish()
                        }

                        else -> Unit
                    }
                }
                // The file data may be null, so the title and message are formatted with a null
                // name.
                val currentFileData = viewModel.getCurrentFileData()

                DialogWithTitle(
                    title = getString(
                        ResString.label_drive_microsoft_permission_title,
                        currentFileData?.fileName
                    ),
                    message = getString(
                        ResString.msg_drive_microsoft_permission_content_file,
                        currentFileData?.fileName
                    ),
                    onRequestClose = {
                        viewModel.sendAction(PickerEvent.Cancel)
                    },
                    footerContent = {
                        DialogButtons(
                            negativeButton = {
                                DialogButton(
                                    textResId = ResString.BTN_CANCEL,
                                    textColor = swatch11,
                                    onClick = {
                                        viewModel.sendAction(PickerEvent.Cancel)
                                    }
                                )
                            },
                            positiveButton = {
                                DialogButton(
                                    textResId = ResString.BTN_OK,
                                    onClick = {
                                        viewModel.sendAction(PickerEvent.OnSourcePermissionDialogConfirm)
                                    }
                                )
                            }
                        )
                    }
                )
            } else {
                FilePickerScreen()
            }
        }
    }

    override fun onDestroy() {
        // Clears the shared selection so a later picker does not reuse it.
        setSelectedIdSet(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        LogHolder.logFeature("Feature_location")
    }
}
