/*
 * Hosts the notifications Compose screen with a slide-in-from-bottom enter transition and a custom
 * exit transition. It also opens file detail or subfolder screens built from a Uri's query
 * parameters. createIntent stores an optional string resource id as the "toastMessage" extra, and
 * onCreate shows that toast one second later. Both open methods read fileId, resourceLocation and
 * driveType, then start the target activity. Any exception on the way is logged and shown as a
 * network-error toast.
 */
package com.rennedex.works.drive.ui.notifications

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.toArgb
import com.rennedex.works.drive.R
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.ui.detail.DetailActivity
import com.rennedex.works.drive.ui.search.SubFolderActivity
import app.drive.list.FileTreeInfo
import notifications.NotificationsScreen
import notifications.NotificationsViewModel
import org.orbitmvi.orbit.compose.collectSideEffect
import timber.log.Timber
import app.ui.common.ToastHelper

/**
 * [NotificationsActivity]
 *
 * NotificationsActivity는 화면에 알림 목록을 표시하는 Composable을 제공.
 */

class NotificationsActivity : NotificationsActivityInjector() {
    val viewModel: NotificationsViewModel by viewModels()

    companion object {
        /**
         * 지정된 컨텍스트와 토스트 메시지를 이용하여 새로운 [Intent]를 생성한다.
         *
         * @param context Intent를 생성하는 데 사용되는 컨텍스트
         * @param toastMessage 표시할 토스트 메시지 리소스 ID
         * @return 설정된 [Intent]
         */
        fun createIntent(context: Context, @StringRes toastMessage: Int = 0): Intent =
            Intent(context, NotificationsActivity::class.java).apply {
                // SINGLE_TOP reuses an instance already at the top of the task instead of stacking
                // a second one.
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                putExtra("toastMessage", toastMessage)
            }
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the exit animation replaces the default close transition; 0
        // means no enter animation for the screen shown next.
        overridePendingTransition(0, R.anim.intent_animation_drive)
    }

    /**
     * 화면 전환 애니메이션을 적용하고 알림 화면을 구성합니다.
     *
     * @param savedInstanceState 이전 상태
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Slides this screen up from the bottom when it opens, with no exit animation for the
        // screen it covers.
        overridePendingTransition(androidx.appcompat.R.anim.abc_slide_in_bottom, 0)

        setContentWithTheme {
            window.statusBarColor = MaterialTheme.colorScheme.surface.toArgb()

            viewModel.collectSideEffect { sideEffect ->
                when (sideEffect) {}
            }
            NotificationsScreen()
        }

        showPendingToast()
    }

    private fun showPendingToast() {
        // 0 is both the default of createIntent and the value for no toast, so an absent extra
        // shows nothing.
        val messageResId = intent.getIntExtra("toastMessage", 0)
        if (messageResId != 0) {
            // Posted to the main looper with a one-second delay, so the toast appears after the
            // screen has started showing rather than during onCreate.
            Handler(Looper.getMainLooper()).postDelayed({
                ToastHelper.showResource(messageResId)
            }, 1000L)
        }
    }

    fun openFileDetail(uri: Uri) {
        try {
            val fileId = uri.getQueryParameter("fileId").orEmpty()
            uri.getQueryParameter("folderId")

            // A missing or non-numeric value gives null, which is passed on as is.
            val resourceLocation = uri.getQueryParameter("resourceLocation")?.toIntOrNull()
            // Any name that is not a DriveType constant makes valueOf throw, and the catch below
            // turns that into the network-error toast.
            val driveType = DriveType.valueOf(
                uri.getQueryParameter("driveType").orEmpty()
            )

            startActivity(
                DetailActivity.buildIntent(
                    context = this,
                    fileId = fileId,
                    resourceLocation = resourceLocation,
                    driveType = driveType
                )
            )
        } catch (e: Exception) {
            Timber.e(e)
            ToastHelper.showResource(R.string.error_network)
        }
    }

    fun openSubFolder(uri: Uri) {
        try {
            var folderId = uri.getQueryParameter("fileId").orEmpty()

            val resourceLocation = uri.getQueryParameter("resourceLocation")?.toIntOrNull()
            val driveType = DriveType.valueOf(
                uri.getQueryParameter("driveType").orEmpty()
            )

            // Only shared-folder links that carry a resourceLocation get their id from the view
            // model; all others use the fileId query value directly.
            if (driveType == DriveType.SHARED_FOLDER && resourceLocation != null) {
                folderId = viewModel.requestFileId(folderId, resourceLocation)
            }

            // The same id fills both parentFileId and fileId.
            val folderTree = FileTreeInfo(
                parentFileId = folderId,
                fileId = folderId,
                resourceLocation = resourceLocation,
                driveType = driveType
            )

            startActivity(SubFolderActivity.createIntent(this, folderTree, null))
        } catch (e: Exception) {
            Timber.e(e)
            ToastHelper.showResource(R.string.error_network)
        }
    }
}
