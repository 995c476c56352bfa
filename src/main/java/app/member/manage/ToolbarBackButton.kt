/*
 * Toolbar navigation button that always sends OnClickBack to the view model; only its icon type
 * varies.
 */
package app.member.manage

import androidx.compose.runtime.Composable
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import com.rennedex.works.drive.ui.share.member.manage.MemberType
import toolbar.CommonToolbarNavigation

internal class ToolbarBackButton(
    private val viewModel: ManageMemberViewModel,
) {
    @Composable
    fun drawContent() {
        CommonToolbarNavigation(
            onClick = { viewModel.onAction(MemberEvent.OnClickBack) },
            type =
                if (viewModel.type == MemberType.MY_DRIVE_MEMBER && viewModel.isSaveToServer.not()) {
                    ToolbarMenuType.CLOSE
                } else {
                    ToolbarMenuType.BACK
                },
        )
    }
}
