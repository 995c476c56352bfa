/*
 * Hosts the transfer list screen, rendering the content held in TransferListSingletons and logging
 * a screen view on every resume; createIntent builds the intent that opens it.
 */
package com.rennedex.works.drive.ui.transfer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.rennedex.works.drive.ui.BaseActivity
import app.inject.LogHolder
import transfer.TransferListSingletons

class TransferListActivity : BaseActivity() {
    companion object {
        const val EXTRA_INIT_TAB = "extra_init_tab"

        fun createIntent(context: Context, isUploadTab: Boolean): Intent {
            return Intent(context, TransferListActivity::class.java).apply {
                putExtra(EXTRA_INIT_TAB, isUploadTab)
                // With CLEAR_TOP, a running instance is brought forward and receives this intent,
                // and activities above it are finished.
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithTheme(TransferListSingletons.screenContent)
    }

    override fun onResume() {
        super.onResume()
        LogHolder.logScreen("List_up_download")
    }
}
