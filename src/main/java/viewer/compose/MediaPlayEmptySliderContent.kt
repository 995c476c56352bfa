/*
 * An empty composable that matches the slider-slot signature; it accepts the slider state and
 * ignores it.
 */
package viewer.compose

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable

internal object MediaPlayEmptySliderContent {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun renderContent(sliderState: androidx.compose.material3.SliderState) {
        // Draws nothing.
    }
}
