/*
 * Holds the composable lambdas for the app-info settings screen. One draws the screen body and
 * then the APK download prompt. The other draws a centered one-line title with 12dp of space above
 * and below it. Because they are stored as lambda values in an object, callers pass them straight
 * into composable slots without wrapping them.
 */
package settings2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.rennedex.works.drive.ui.settings.SettingsAppInfoScreen
import com.rennedex.works.drive.ui.settings.ShowDownloadApkIfNeeded
import theme.AppColors
import theme.AppTheme

internal object SettingsAppInfoComposables {

    /**
     * The two calls run in this order with no layout around them, so how they are arranged depends
     * on the parent that invokes this lambda.
     */
    @Suppress("ktlint:standard:function-naming")
    val screenContent: @Composable () -> Unit = {
        SettingsAppInfoScreen()
        ShowDownloadApkIfNeeded()
    }

    /**
     * The RowScope receiver means this lambda can only be invoked inside a Row scope. The Column
     * inside it stacks a spacer, the title and a second spacer from the top.
     */
    @Suppress("ktlint:standard:function-naming")
    val appInfoTitle: @Composable RowScope.() -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // This spacer and the one after the title are the same height, so the title sits in
            // the vertical middle of the block.
            Spacer(modifier = Modifier.height(12.dp))

            // fillMaxWidth combined with TextAlign.Center centers the text across the full width.
            // Padding is applied before defaultMinSize, so the 22dp minimum is measured inside the
            // 3dp padding. That makes the text at least 28dp tall, and with the two 12dp spacers
            // the column is at least 52dp.
            Text(
                text = stringResource(com.rennedex.works.drive.R.string.ncw_app_info),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = 3.dp,
                        bottom = 3.dp,
                    )
                    .defaultMinSize(minHeight = 22.dp),
                color = AppColors.swatch19,
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = AppTheme.typography.labelLarge,
            )

            Spacer(modifier = Modifier.height(12.dp))
        }
    }
}
