package com.rennedex.works.drive.ui.searchfolder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.material3.U_2
import searchfolder.SearchFolderScreen
import q0.G_2

class SearchFolderActivity : SearchFolderActivityInjector() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentWithTheme {
            // Set inside the themed content block, so the status bar colour is computed from
            // within it.
            window.statusBarColor = G_2.j(U_2.a().L())
            SearchFolderScreen(
                onBack = { finish() },
            )
        }
    }

    companion object {
        /**
         * Carries no extras; the screen starts without arguments.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, SearchFolderActivity::class.java)
        }
    }
}
