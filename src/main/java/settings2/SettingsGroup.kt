/*
 * Lays out a titled settings section. A full-width column holds a 20dp top gap, a title that is
 * shortened in the middle when too long, and a 10dp gap. Below that, a Surface holds the caller's
 * content followed by a 40dp gap. If the caller leaves out content,
 * SettingsGroupComposables.emptyContent is used.
 */
package settings2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.common.MiddleEllipsisText
import theme.AppColors
import theme.AppTheme

@Composable
fun SettingsGroup(
    modifier: Modifier = Modifier,
    title: String,
    content: @Composable () -> Unit = SettingsGroupComposables.emptyContent,
) {
    // The caller's modifier is applied first and fillMaxWidth after it, so the group fills
    // whatever width the caller's modifier leaves.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(20.dp))

        // The 18dp start and end padding inset the title from the edges. MiddleEllipsisText is
        // given the full padded width to fit the text into.
        MiddleEllipsisText(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 18.dp,
                    top = 2.dp,
                    end = 18.dp,
                    bottom = 2.dp,
                ),
            color = AppColors.swatch4,
            style = AppTheme.typography.titleSmall,
        )

        Spacer(modifier = Modifier.height(10.dp))

        // Surface takes its default colors from the theme. It gets no size modifier, so it sizes
        // to the column it wraps.
        Surface(
            modifier = Modifier,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                content()

                // This spacer sits inside the Surface, so the 40dp bottom gap is painted with the
                // surface background rather than the page behind it.
                Spacer(modifier = Modifier.height(40.dp))
            }
        }
    }
}
