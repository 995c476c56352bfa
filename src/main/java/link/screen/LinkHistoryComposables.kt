/*
 * Adds one lazy-list item holding a horizontally padded, centered column of a divider, a spacer
 * and a history notice, styled with the theme's dimensions, colors and typography.
 */
package link.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.rennedex.works.drive.R
import theme.AppColors
import theme.AppTheme

internal object LinkHistoryComposables {

    /**
     * 구분선과 이력 안내 문구를 표시하는 [LazyListScope.item] 블록입니다.
     */
    fun LazyListScope.historyItem() {
        // Being a LazyListScope extension, this can only be called inside a lazy list's content
        // block, where it contributes exactly one item.
        item {
            Column(
                modifier = Modifier.padding(horizontal = AppTheme.dimensions.horizontal),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The 10dp vertical padding puts space both above and below the divider, and the
                // spacer adds another 18dp before the text.
                HorizontalDivider(
                    modifier = Modifier.padding(vertical = 10.dp),
                    color = AppColors.dividerColor(),
                )
                Spacer(modifier = Modifier.padding(top = 18.dp))
                Text(
                    text = stringResource(R.string.drive_link_histories_content),
                    color = AppColors.historyTextColor(),
                    style = AppTheme.typography.body,
                )
            }
        }
    }
}
