/*
 * createIntent packs a drive id and an optional resource location, but onCreate reads neither. It
 * shows whatever ActivitySingletons.screenContent holds.
 */
package com.rennedex.works.drive.ui.share.manage.solreza

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.rennedex.works.drive.ui.BaseActivity
import manage.solreza.ActivitySingletons

class ManageSolrezaActivity : BaseActivity() {

    companion object {
        const val FILE_ID = "solrezaDriveId"
        const val RESOURCE_LOCATION = "resourceLocation"

        fun createIntent(context: Context, fileId: String, resourceLocation: Int?): Intent {
            return Intent(context, ManageSolrezaActivity::class.java).also {
                it.putExtra(FILE_ID, fileId)
                it.putExtra(RESOURCE_LOCATION, resourceLocation)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The content is read from a shared holder when onCreate runs, so it must be set before
        // this activity starts.
        setContentWithTheme(ActivitySingletons.screenContent)
    }
}
