/*
 * Shows the password label as a single Text that uses the theme's title typography and password
 * text color.
 */
package link.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.rennedex.works.drive.R
import theme.AppColors
import theme.AppTheme

internal object LinkPasswordComposables {

    /**
     * '비밀번호' 라벨을 표시하는 콘텐츠 Composable입니다.
     */
    @Composable
    fun PasswordContent() {
        // The label is read from string resources, so it follows the device locale.
        Text(
            text = stringResource(R.string.drive_link_password),
            color = AppColors.passwordTextColor(),
            style = AppTheme.typography.title,
        )
    }
}
