/*
 * Draws the audio player's slider track as a single rounded bar whose width follows the slider's
 * position. The position is computed as a fraction of the value range and wrapped in a remembered
 * derived state, so the bar recomposes only when that fraction changes.
 */
package viewer.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppColors

@OptIn(ExperimentalMaterial3Api::class)
internal object MediaPlayAudioSliderTrack {
    /** Position of the slider's value within its range, as a fraction. */
    private fun sliderFraction(sliderState: SliderState): Float =
        (sliderState.value - sliderState.valueRange.start) /
            (sliderState.valueRange.endInclusive - sliderState.valueRange.start)

    /**
     * Reading the state value here during composition subscribes the composable to changes in the
     * fraction.
     */
    private fun readSliderValue(state: State<Float>): Float = state.value

    @Composable
    fun renderSlider(sliderState: SliderState) {
        // Example: value 30 in a 0..120 range gives (30 - 0) / (120 - 0) = 0.25, so the bar fills
        // a quarter of the track width.
        val fraction = remember { derivedStateOf { sliderFraction(sliderState = sliderState) } }
        Box(
            modifier = Modifier.fillMaxWidth().height(3.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth(fraction = readSliderValue(fraction))
                    .fillMaxHeight()
                    .background(AppColors.swatch3, androidx.compose.foundation.shape.CircleShape),
            )
        }
    }
}
