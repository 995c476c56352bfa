/*
 * Hosts the folder search screen in a themed activity and hands the chosen folder back to its
 * caller as an activity result.
 */
package com.rennedex.works.drive.ui.searchfolder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.material3.MaterialTheme
import app.drive.list.BasicFileData
import searchfolder.SearchFolderScreen
import androidx.compose.ui.graphics.toArgb

class SearchFolderActivity : SearchFolderActivityInjector() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentWithTheme {
            // MaterialTheme.colorScheme can only be read inside composition, so the status bar
            // colour is set within the themed content.
            window.statusBarColor = MaterialTheme.colorScheme.background.toArgb()
            SearchFolderScreen(
                onFinishActivity = { finish() },
                // The found folder goes back to the picker that started the search, which opens it.
                onItemClick = { folder ->
                    setResult(RESULT_OK, Intent().putExtra("result_file_info", BasicFileData(folder.listData.resourceLocation, folder.listData.id)))
                    finish()
                },
            )
        }
    }

    companion object {
        /**
         * The intent carries no extras; the folder comes back only through the result, under
         * result_file_info.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, SearchFolderActivity::class.java)
        }
    }
}
