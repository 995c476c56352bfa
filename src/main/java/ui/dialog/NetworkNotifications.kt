/*
 * Supplies the two bar contents. The offline bar shows a white disconnect message, and the online
 * bar a white check icon beside a connected message, both in the app's body typography.
 */
package ui.dialog

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.rennedex.works.drive.R
import theme.AppTheme

/* What the offline and the online bar of NetworkStateNotification say. */

@Composable
internal fun commonWordNotification() {
    Text(
        text = stringResource(R.string.drive_blank_network_disconnect_label),
        color = Color.White,
        style = AppTheme.typography.body,
    )
}

@Composable
internal fun commonImageNotification() {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The icon has no content description because the text beside it says the same; it is 20dp
        // wide with an 8dp gap before the text.
        Icon(painter = painterResource(R.drawable.ic_2025_check), contentDescription = null, tint = Color.White, modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(8.dp))
        Text(text = stringResource(R.string.network_connected), color = Color.White, style = AppTheme.typography.body)
    }
}
