/*
 * Process-wide holder for a single ShareAccountUiCallback slot, plus a helper that starts
 * ShareAccountActivity through an activity result launcher. Setting a callback replaces the
 * previous one. After clearShareAccountUiCallback, getShareAccountUiCallback returns null, and
 * ShareAccountViewModel's id-based removal then calls nothing.
 */
package com.belmevik.worksshareaccount.ui

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.belmevik.worksshareaccount.config.ShareAccountViewConfiguration
import com.belmevik.worksshareaccount.model.ShareAccountInfo

class ShareAccountUiSupporter {
    private var shareAccountUiCallback: ShareAccountUiCallback? = null

    fun getShareAccountUiCallback() = shareAccountUiCallback

    fun clearShareAccountUiCallback() {
        shareAccountUiCallback = null
    }

    fun setShareAccountUiCallback(uiCallback: ShareAccountUiCallback) {
        shareAccountUiCallback = uiCallback
    }

    fun launchShareAccount(
        activity: Activity,
        activityResultLauncher: ActivityResultLauncher<Intent>,
        config: ShareAccountViewConfiguration,
        accountList: List<ShareAccountInfo>
    ) {
        // The activity is only used to build the intent. The result arrives through whatever
        // callback the launcher was registered with.
        activityResultLauncher.launch(ShareAccountActivity.createIntent(activity, config, accountList))
    }

    companion object {
        private var instance: ShareAccountUiSupporter? = null

        fun getInstance(): ShareAccountUiSupporter {
            return instance ?: synchronized(this) {
                instance ?: ShareAccountUiSupporter().also { instance = it }
            }
        }
    }
}
