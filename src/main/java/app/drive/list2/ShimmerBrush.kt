/*
 * Builds a brush for a shimmer effect. When enabled, a white gradient runs from the origin to an
 * end point that animates along the diagonal from 0 to targetValue over 1000 ms and then restarts.
 * This sweeps a bright, dim, bright band across whatever is painted with it. When disabled, the
 * brush is fully transparent.
 */
package app.drive.list2

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.geometry.Offset

@Composable
fun shimmerBrush(
    showShimmer: Boolean = true,
    targetValue: Float = 1000f
): Brush {
    // The infinite transition is remembered only in this branch, so toggling showShimmer adds or
    // removes that animation state.
    return if (showShimmer) {
        val shimmerColors = listOf(
            Color.White.copy(alpha = 0.6f),
            Color.White.copy(alpha = 0.2f),
            Color.White.copy(alpha = 0.6f)
        )

        val transition = rememberInfiniteTransition(label = "")
        // The value is read during composition, so the caller recomposes on every animation frame.
        val translateAnimation = transition.animateFloat(
            initialValue = 0f,
            targetValue = targetValue,
            animationSpec = infiniteRepeatable(
                animation = tween(1000, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            ),
            label = ""
        )

        Brush.linearGradient(
            colors = shimmerColors,
            start = Offset.Zero,
            end = Offset(x = translateAnimation.value, y = translateAnimation.value)
        )
    } else {
        // Two transparent stops on a zero-length line draw nothing.
        Brush.linearGradient(
            colors = listOf(
                Color.Transparent,
                Color.Transparent
            ),
            start = Offset.Zero,
            end = Offset.Zero
        )
    }
}
