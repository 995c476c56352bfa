/*
 * Starts the share management screen from launch extras and hands them to ManageMyShareScreen.
 * createIntent writes a file id, resource location, folder name and new flag, and onCreate reads
 * them back, filling a default for each. If the id is missing or empty, onCreate closes the
 * activity before any UI is built. The screen also gets a navigation controller and a callback
 * that closes the activity. onResume logs the screen view.
 */
package com.rennedex.works.drive.ui.share.manage.my

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.compose.rememberNavController
import com.rennedex.works.drive.ui.BaseActivity
import app.inject.LogHolder
import manage.my.ManageMyShareScreen

class ManageMyShareActivity : BaseActivity() {

    companion object {
        const val FILE_ID = "fileId"
        const val RESOURCE_LOCATION = "resourceLocation"
        const val FOLDER_NAME = "folderName"
        /**
         * Private, so only createIntent can set this flag; an intent built elsewhere gets the
         * default of true.
         */
        private const val IS_NEW = "isNew"

        fun createIntent(
            context: Context,
            fileId: String,
            resourceLocation: Int,
            folderName: String,
            isNew: Boolean
        ): Intent {
            return Intent(context, ManageMyShareActivity::class.java).also {
                it.putExtra(FILE_ID, fileId)
                it.putExtra(RESOURCE_LOCATION, resourceLocation)
                it.putExtra(FOLDER_NAME, folderName)
                it.putExtra(IS_NEW, isNew)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val fileId = intent.getStringExtra(FILE_ID)
        val resourceLocation = intent.getIntExtra(RESOURCE_LOCATION, 0)
        val folderName = intent.getStringExtra(FOLDER_NAME).orEmpty()
        val isNew = intent.getBooleanExtra(IS_NEW, true)

        // Checked before setContentWithTheme, so a missing or empty id closes the activity without
        // ever composing the screen.
        if (fileId.isNullOrEmpty()) {
            finish()
            return
        }

        setContentWithTheme {
            val navController = rememberNavController()
            // With true, RESULT_OK is set with a "popToParent" extra before finishing; with false
            // no result is set, so the caller gets the default canceled result.
            val finishWithResult = { popToParent: Boolean ->
                if (popToParent)
                    setResult(RESULT_OK, Intent().putExtra("popToParent", true))
                finish()
            }

            ManageMyShareScreen(
                fileId,
                resourceLocation,
                folderName,
                isNew,
                navController,
                finishWithResult
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this activity logs the screen again.
        LogHolder.logScreen("Feature_shfolder")
    }
}
