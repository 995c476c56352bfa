/*
 * Opens the link screen for a single file. Each of the three factory methods converts its own
 * source type (list item, API resource or database entity) and stores the result under one extra
 * key. onCreate casts that extra to LinkFileData, so every conversion must produce one. The
 * screen's back action finishes the activity, and its share action starts the intent the screen
 * supplies.
 */
package com.rennedex.works.drive.ui.link

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.drive.list.ListData
import app.drive.list.toListItemModel
import app.inject.LogHolder
import com.rennedex.works.drive.common.api.model.ResourceFile
import com.rennedex.works.drive.common.api.model.toFileItem as toLinkFileData
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.database.model.toFileItem
import drive.linksettings.LinkFileData
import link.screen.LinkScreen

class LinkActivity : LinkActivityInjector() {

    companion object {
        private const val LINK_FILE = "linkFile"

        fun createIntent(context: Context, listData: ListData): Intent {
            return Intent(context, LinkActivity::class.java).apply {
                putExtra(LINK_FILE, listData.toListItemModel())
            }
        }

        fun createIntentForResource(context: Context, fileEntity: ResourceFile): Intent {
            return Intent(context, LinkActivity::class.java).apply {
                putExtra(LINK_FILE, fileEntity.toLinkFileData())
            }
        }

        fun createIntentForFileEntity(context: Context, fileEntity: FileEntity): Intent {
            return Intent(context, LinkActivity::class.java).apply {
                putExtra(LINK_FILE, fileEntity.toFileItem())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentWithTheme {
            val linkFile = intent?.getSerializableExtra(LINK_FILE) as LinkFileData
            LinkScreen(file = linkFile, onBack = {
                finish()
            }, onShare = { intent ->
                try {
                    // Any exception from starting the share intent, such as no app to handle it,
                    // is swallowed so the screen stays open.
                    startActivity(intent)
                } catch (_: Exception) {

                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so returning to this screen counts again.
        LogHolder.logScreen("Feature_link")
    }
}
