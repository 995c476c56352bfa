/*
 * Holds one content lambda for the splash login button. It is a Column with the login string in
 * swatch19, centered on a single line, between two 12 dp spacers. Its RowScope receiver lets it
 * fill a Material button's content slot.
 */
package app.maintab

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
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

internal object SplashComposables {
    val splashButtonOne: @Composable RowScope.() -> Unit = {
        Column(
            modifier = Modifier
        ) {
            // The 12 dp spacers and 3 dp padding add 30 dp around the text.
            Spacer(modifier = Modifier.height(12.dp))

            // Padding comes before defaultMinSize, so the 22 dp minimum applies to the text alone.
            // The text area is therefore at least 28 dp tall including padding, before the
            // spacers.
            Text(
                text = stringResource(id = R.string.main_login_button),
                color = AppColors.swatch19,
                style = AppTheme.typography.bodyLarge,
                textAlign = TextAlign.Center,
                maxLines = 1,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 3.dp, bottom = 3.dp)
                    .defaultMinSize(minHeight = 22.dp),
            )
            Spacer(modifier = Modifier.height(12.dp))
        }

    }



}
