package viewmodel

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.rennedex.works.drive.support.permission.PermissionDialogType
import transfer.PermissionGuideConfirmContent
import transfer.PermissionGuideDismissContent
import ui.dialog.CommonDialog

/**
 * The guide shown once a permission was refused for good: what the permission is for, a button
 * that opens the app's system settings, and one that goes on with [onConfirm] and closes.
 */
@Composable
fun showPermissionGuideDialog(
    onDismiss: () -> Unit,
    permissionType: PermissionDialogType,
    onConfirm: () -> Unit,
) {
    val context = LocalContext.current
    CommonDialog(
        onDismissRequest = onDismiss,
        title = stringResource(permissionType.titleId),
        text = stringResource(permissionType.description),
        buttons = {
            Row {
                PermissionGuideDismissContent {
                    context.startActivity(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                    )
                    onDismiss()
                }.RenderContent()
                PermissionGuideConfirmContent(onConfirm, onDismiss).RenderContent()
            }
        },
    )
}
