/*
 * Holds two content lambdas for outlined onboarding buttons. Each is a Column with one string
 * resource, centered on a single line, between two 13 dp spacers. The second sets an explicit
 * swatch19 text color. The first sets no color, so Text falls back to the style's color or the
 * surrounding content color.
 */
package app.maintab

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.rennedex.works.drive.R
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import theme.AppColors
import theme.AppTheme

internal object OnboardingComposables {
    /**
     * Typed as a RowScope extension so it fits a Material button's content slot, though the Column
     * inside uses no RowScope member.
     */
    val outlinedButtonOne: @Composable RowScope.() -> Unit = {
        Column(
            modifier = Modifier
        ) {
            // The two 13 dp spacers plus 2 dp top and bottom padding add 30 dp around one line of
            // text.
            Spacer(modifier = Modifier.height(13.dp))

            // fillMaxWidth with TextAlign.Center centers the label across the button. maxLines = 1
            // cuts off any text that does not fit on one line.
            Text(
                text = stringResource(R.string.onboarding_btn_1),
                style = AppTheme.typography.bodyLarge,
                textAlign = TextAlign.Center,
                maxLines = 1,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, top = 2.dp, bottom = 2.dp),

            )
            Spacer(modifier = Modifier.height(13.dp))
        }

    }

    val outlinedButtonTwo: @Composable RowScope.() -> Unit = {
        Column(
            modifier = Modifier
        ) {
            Spacer(modifier = Modifier.height(13.dp))

            // Same layout as outlinedButtonOne, so a layout change must be made in both.
            Text(
                text = stringResource(R.string.onboarding_btn_2),
                style = AppTheme.typography.bodyLarge,
                color = AppColors.swatch19,
                textAlign = TextAlign.Center,
                maxLines = 1,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, top = 2.dp, bottom = 2.dp),

            )
            Spacer(modifier = Modifier.height(13.dp))
        }

    }



}
