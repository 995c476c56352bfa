/*
 * Holds composable lambdas as static fields for the cache settings screen: the screen itself, its
 * description text and a deleting toast. The toast is built in two layers. deletingToast is the
 * outer frame, a shadowed Surface, and it takes deletingToastContent as its body. The body pairs
 * an endlessly rotating icon with a one-line caption on a nearly opaque rounded background.
 */
package settings2

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogWindowProvider
import theme.AppTheme
import theme.ToastBackground

object SettingsCacheComposables {
    @JvmField
    val screenContent: @Composable () -> Unit = {
        SettingsCacheScreen()
    }

    /**
     * The description string is resolved from its resource id at composition time, so it follows
     * the current locale.
     */
    @JvmField
    val descriptionContent: @Composable () -> Unit = {
        SettingsDescription(
            description = stringResource(2132017222)
        )
    }

    /**
     * The padding arguments are start, top, end and bottom, giving 30dp at the sides and 13dp
     * above and below. The 0.98 alpha comes before the background, so the whole pill is slightly
     * translucent.
     */
    @JvmField
    val deletingToastContent: @Composable () -> Unit = {
        Row(
            modifier = Modifier.alpha(0.98f)
                .background(ToastBackground, RoundedCornerShape(64.dp))
                .padding(
                    30.dp,
                    13.dp,
                    30.dp,
                    13.dp
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The transition is remembered across recompositions, so the spin keeps its phase
            // instead of restarting. The label only names it for tooling.
            val infiniteTransition = rememberInfiniteTransition("Deleting")
            // Spins the icon endlessly, one full turn per second
            val rotation by infiniteTransition.animateFloat(
                0.0f,
                360.0f,
                infiniteRepeatable(
                    tween(1000, easing = LinearEasing)
                ),
                "Deleting"
            )
            // Rotation is read inside the graphicsLayer block, so each animation frame only
            // updates the layer's rotationZ and does not recompose the Image.
            Image(
                painter = painterResource(2131231480),
                contentDescription = stringResource(2132018245),
                modifier = Modifier.size(24.dp).graphicsLayer { rotationZ = rotation }
            )
            Spacer(Modifier.width(12.dp))
            // The caption is capped at one line and ellipsized when it cannot fit beside the 24dp
            // icon and 12dp gap.
            Text(
                stringResource(2132018980),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.caption
            )
        }
    }

    /**
     * The Surface's 10dp shadow uses the same 64dp corner radius as the body, so the shadow
     * follows the pill's outline. If the view is not hosted in a dialog window, the safe cast
     * yields null and the dim is left unchanged. The dim is set again on every recomposition.
     */
    @JvmField
    val deletingToast: @Composable () -> Unit = {
        // Lightens the dim behind the hosting dialog window
        (LocalView.current.parent as? DialogWindowProvider)?.window?.setDimAmount(0.15f)
        Surface(
            modifier = Modifier.shadow(
                10.dp,
                RoundedCornerShape(64.dp),
                ambientColor = Color(0x0D3F4046),
                spotColor = Color(0x1A3F4046)
            ),
            content = deletingToastContent
        )
    }
}
