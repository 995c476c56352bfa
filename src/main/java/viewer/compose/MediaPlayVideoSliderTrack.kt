/*
 * Draws the video player's slider track: a full-width translucent rounded bar with a second bar on
 * top whose width follows the slider's position. Both layers use the same color at 0.4 alpha, so
 * the filled part looks denser where they overlap. The fraction is kept in a remembered derived
 * state, so only changes in it trigger recomposition.
 */
package viewer.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
internal object MediaPlayVideoSliderTrack {
    /** Position of the slider's value within its range, as a fraction. */
    private fun sliderFraction(sliderState: SliderState): Float =
        (sliderState.value - sliderState.valueRange.start) /
            (sliderState.valueRange.endInclusive - sliderState.valueRange.start)

    /**
     * Reading the value in composition makes this composable recompose when the fraction changes.
     */
    private fun readSliderValue(state: State<Float>): Float = state.value

    @Composable
    fun renderSlider(sliderState: SliderState) {
        val fraction = remember { derivedStateOf { sliderFraction(sliderState = sliderState) } }
        // The 6dp horizontal padding on each side narrows the drawable area, so a fraction of 0.25
        // on a 300dp-wide track fills 0.25 × 288 = 72dp.
        Box(
            modifier = Modifier.fillMaxWidth().height(3.dp).padding(horizontal = 6.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(AppColors.swatch11.copy(alpha = 0.4f), androidx.compose.foundation.shape.CircleShape),
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth(fraction = readSliderValue(fraction))
                    .fillMaxHeight()
                    .background(AppColors.swatch11.copy(alpha = 0.4f), androidx.compose.foundation.shape.CircleShape),
            )
        }
    }
}
