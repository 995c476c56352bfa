/*
 * Shows the items that failed during a file task such as a copy or move. Callers build the
 * launching intent with one of the two factory methods, which store the task type and failures as
 * extras. onCreate reads them back under the same keys and hands them to fileTaskFailScreen inside
 * the themed content. Only the folder variant sets the folder id and drive type, so they come back
 * null otherwise.
 */
package com.rennedex.works.drive.ui.file.task

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.ui.BaseActivity
import drive.action.FileTaskFailInfo
import drive.action.fileTaskFailScreen

class FileTaskFailActivity : BaseActivity() {
    companion object {
        private const val FILE_TASK_TYPE = "fileTaskType"
        private const val FAIL_LIST_DATA = "failListData"
        private const val FOLDER_ID = "folderId"
        private const val DRIVE_TYPE = "driveType"

        /**
         * @param type : 실패한 동작의 구분
         * @param failList : 실패 리스트
         */
        fun createIntent(context: Context, type: FileTaskType, failList: List<FileTaskFailInfo<*>>): Intent {
            return Intent(context, FileTaskFailActivity::class.java).apply {
                putExtra(FILE_TASK_TYPE, type)
                // Stored as an array because onCreate reads it with getSerializableExtra and casts
                // it back to an array.
                putExtra(FAIL_LIST_DATA, failList.toTypedArray())
            }
        }

        /**
         * @param type : 실패한 동작의 구분
         * @param failList : 실패 리스트
         * @param targetFolderId : 액션 수행 대상 폴더 uid
         */
        fun createIntentWithFolder(context: Context, type: FileTaskType, failList: List<FileTaskFailInfo<*>>, targetFolderId: String?, driveType: DriveType?): Intent {
            return Intent(context, FileTaskFailActivity::class.java).apply {
                putExtra(FILE_TASK_TYPE, type)
                putExtra(FOLDER_ID, targetFolderId)
                putExtra(DRIVE_TYPE, driveType)
                putExtra(FAIL_LIST_DATA, failList.toTypedArray())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val type = intent.getSerializableExtra(FILE_TASK_TYPE) as FileTaskType
        val failList = intent.getSerializableExtra(FAIL_LIST_DATA) as Array<FileTaskFailInfo<*>>
        val targetFolderId = intent.getStringExtra(FOLDER_ID)
        // The as? turns a missing drive type into null, while the casts for the type and the list
        // above fail if those extras are absent.
        val driveType = intent.getSerializableExtra(DRIVE_TYPE) as? DriveType

        setContentWithTheme {
            fileTaskFailScreen(type, failList, targetFolderId, driveType)
        }
    }
}
