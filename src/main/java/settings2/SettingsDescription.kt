/*
 * Draws one full-width block of explanatory text under a settings row: a 5 dp gap, then the text
 * in the theme's description color and style, inset 17.5 dp on each side.
 */
package settings2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppTheme
import theme.DescriptionTextColor

@Composable
internal fun SettingsDescription(
    modifier: Modifier = Modifier,
    description: String,
) {
    // The caller's modifier is extended here, so fillMaxWidth always applies on top of it, while
    // the Text padding starts from a fresh Modifier.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(Modifier.height(5.dp))
        Text(
            description,
            modifier = Modifier.padding(start = 17.5.dp, end = 17.5.dp),
            color = DescriptionTextColor,
            style = AppTheme.typography.descriptionText,
        )
    }
}
