/*
 * Builds the sub-permission screen from two intent extras and hands back a result when it closes.
 * createIntent writes the resourceLocation and fileId extras, which onCreate reads inside the
 * themed content. If both are present, the content renders SubPermissionScreen. If either is
 * missing, it shows an error toast and finishes. Closing sets RESULT_OK with one flag and
 * finishes, and each resume logs the screen view.
 */
package com.rennedex.works.drive.ui.share.manage.subpermission

import app.inject.LogHolder
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.remember
import androidx.navigation.compose.rememberNavController
import com.rennedex.works.drive.R
import com.rennedex.works.drive.ui.BaseActivity
import app.ui.common.ToastHelper

internal class SubPermissionActivity : BaseActivity() {

    companion object {
        /**
         * The extra keys here must match the ones read in onCreate, or the screen finishes with an
         * error.
         */
        fun createIntent(context: Context, resourceLocation: Int, fileId: String): Intent {
            return Intent(context, SubPermissionActivity::class.java).apply {
                putExtra("resourceLocation", resourceLocation)
                putExtra("fileId", fileId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentWithTheme {
            // -1 marks a missing extra, so a caller passing -1 as a real location is also
            // rejected.
            val resourceLocation = intent.getIntExtra("resourceLocation", -1)
            val fileId = intent.getStringExtra("fileId")

            if (resourceLocation != -1 && fileId != null) {
                val navController = rememberNavController()

                // Keyed on the activity, so recompositions reuse one lambda instead of creating a
                // new one.
                val onResult = remember(this) {
                    { popToParent: Boolean ->
                        setResult(RESULT_OK, if (popToParent) {
                            Intent().putExtra("popToParent", true)
                        } else {
                            Intent().putExtra("needRefresh", true)
                        })
                        finish()
                    }
                }

                SubPermissionScreen(
                    resourceLocation = resourceLocation,
                    fileId = fileId,
                    navController = navController,
                    onClickClose = onResult,
                )
            } else {
                ToastHelper.showResource(R.string.error_message_cannot_perform_action)
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including returns from other screens.
        LogHolder.logScreen("Feature_permission")
    }
}
