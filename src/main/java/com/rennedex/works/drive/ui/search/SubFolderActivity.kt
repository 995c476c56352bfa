/*
 * Shows the contents of one folder through SubFolderScreen. It reads a FileTreeInfo and an
 * optional name from the extras that createIntent sets, and it uses custom enter and exit
 * transitions.
 */
package com.rennedex.works.drive.ui.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.rennedex.works.drive.R
import com.rennedex.works.drive.ui.BaseActivity
import app.drive.list.FileTreeInfo
import search.SubFolderScreen

/**
 * 폴더 안의 하위 목록 화면이다.
 */
class SubFolderActivity : BaseActivity() {

    companion object {
        const val EXTRA_FILE_TREE_INFO = "extra_file_tree_info"
        const val EXTRA_FILE_NAME = "extra_file_name"
        fun createIntent(context: Context, fileTreeInfo: FileTreeInfo?, fileName: String? = null): Intent =
            Intent(context, SubFolderActivity::class.java).apply {
                // The extra is read back with getSerializableExtra, so this put and that read must
                // keep the same type.
                putExtra(EXTRA_FILE_TREE_INFO, fileTreeInfo)
                putExtra(EXTRA_FILE_NAME, fileName)
            }
    }

    override fun finish() {
        super.finish()
        // The exit transition sits in finish, so every close, including onDismiss, plays it.
        overridePendingTransition(0, R.anim.no_animation_and_invisible_320ms)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.no_animation_and_delay_320ms, 0)

        // The as? cast gives null when the extra is missing or has another type, and in that case
        // SubFolderScreen receives null.
        val fileTreeInfo = intent?.getSerializableExtra(EXTRA_FILE_TREE_INFO) as? FileTreeInfo
        val fileName = intent?.getStringExtra(EXTRA_FILE_NAME)
        setContentWithTheme {
            SubFolderScreen(fileTreeInfo,
                fileName,
                onDismiss = { finish() }
            )
        }
    }
}
