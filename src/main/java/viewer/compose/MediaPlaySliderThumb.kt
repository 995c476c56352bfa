/*
 * Supplies the thumb for the media seek bar: renderContent draws a fixed-size Material 3 slider
 * thumb tinted swatch3, and nothing it draws depends on the slider state it is handed.
 */
package viewer.compose

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import theme.AppColors

/**
 * The thumb never changes with position. The progress fill is drawn by the separate track
 * composables.
 */
internal object MediaPlaySliderThumb {
    /**
     * SliderState and SliderDefaults.Thumb are experimental Material 3 API, so the opt-in is
     * needed for this function to compile.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun renderContent(sliderState: SliderState) {
        // Remembered so the thumb keeps one interaction source across recompositions.
        val thumbInteractionSource = remember { MutableInteractionSource() }
        // Draws only the thumb as an 11dp square shifted 2dp down, tinted with swatch3.
        SliderDefaults.Thumb(
            interactionSource = thumbInteractionSource,
            modifier = Modifier.padding(top = 2.dp),
            colors = SliderDefaults.colors(
                thumbColor = AppColors.swatch3,
                activeTrackColor = AppColors.swatch3,
                inactiveTrackColor = androidx.compose.ui.graphics.Color.Transparent,
            ),
            thumbSize = DpSize(width = 11.dp, height = 11.dp),
        )
    }
}
