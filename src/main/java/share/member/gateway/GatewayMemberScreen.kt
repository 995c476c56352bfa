/*
 * Shows a centred progress indicator while the view model works out where to send the user, and
 * turns each PermissionState side effect into a caller callback. OnReady passes its possibly null
 * parent permission to onReady, a folder without admin permission calls onPermissionView, and a
 * missing permission shows a toast and then calls onError.
 */
package share.member.gateway

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.common.ToastHelper
import app.compose.commonCircularProgress
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.rennedex.works.drive.R
import org.orbitmvi.orbit.compose.collectSideEffect
import app.permission.FilePermission

@Composable
internal fun GatewayMemberScreen(
    onPermissionView: () -> Unit,
    onReady: (FilePermission?) -> Unit,
    onError: () -> Unit,
    viewModel: GatewayMemberViewModel = hiltViewModel(),
) {
    viewModel.collectSideEffect {
        when (it) {
            is PermissionState.OnReady -> onReady(it.parentPermission)
            PermissionState.NotAdminPermissionFolder -> onPermissionView()
            PermissionState.PermissionNotExist -> {
                ToastHelper.showResource(R.string.toast_no_permission)
                onError()
            }
        }
    }
    // The spinner is the only content, so the screen's outcome comes only through the side-effect
    // callbacks above.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { commonCircularProgress() }
}
