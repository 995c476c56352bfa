/*
 * Shows the member-invitation label as a single Text that uses the theme's label typography and
 * invite color.
 */
package link.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.rennedex.works.drive.R
import theme.AppColors
import theme.AppTheme

internal object LinkInviteMemberComposables {

    /**
     * '멤버 초대' 문구를 표시하는 콘텐츠 Composable입니다.
     */
    @Composable
    fun InviteMemberContent() {
        // The text is read from string resources, so it follows the device locale.
        Text(
            text = stringResource(R.string.drive_link_add_members),
            color = AppColors.inviteTextColor(),
            style = AppTheme.typography.label,
        )
    }
}
