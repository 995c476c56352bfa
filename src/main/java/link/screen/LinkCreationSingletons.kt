/*
 * Defines a reusable composable notice for the link creation screen: a rounded pill in the theme's
 * primary colour holding an icon, a gap and a message text. The resource ids are fixed values, so
 * the notice has no parameters.
 */
package link.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import theme.AppTheme

object LinkCreationSingletons {
    // Rounded pill with an icon and a message, used by the link creation screen.
    val linkCreationNotice: @Composable () -> Unit = {
        Row(
            modifier =
                Modifier
                    .clip(RoundedCornerShape(64.dp))
                    .background(MaterialTheme.colorScheme.primary)
                    .padding(horizontal = 30.dp, vertical = 13.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(painter = painterResource(2131231465), contentDescription = "")
            // The start padding on an otherwise empty Spacer acts as the 12 dp gap between the
            // icon and the text.
            Spacer(modifier = Modifier.padding(start = 12.dp))
            Text(text = stringResource(2132018139), style = AppTheme.typography.body)
        }
    }
}
