package viewer.compose

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable

/** Cached composable lambdas used by the media player. */
@OptIn(ExperimentalMaterial3Api::class)
internal object MediaPlaySingletons {
    /**
     * Kept as single instances so recompositions reuse them. lambda1 to lambda3 draw nothing.
     */
    val lambda1: @Composable () -> Unit = { MediaPlayEmptyPlayerContent.renderContent() }
    val lambda2: @Composable () -> Unit = { MediaPlayEmptyContent.renderContent() }
    val lambda3: @Composable (SliderState) -> Unit = { MediaPlayEmptySliderContent.renderContent(sliderState = it) }
    /**
     * lambda4 and lambda6 draw progress tracks, and lambda5 draws an 11dp thumb.
     */
    val lambda4: @Composable (SliderState) -> Unit = { MediaPlayVideoSliderTrack.renderSlider(sliderState = it) }
    val lambda5: @Composable (SliderState) -> Unit = { MediaPlaySliderThumb.renderContent(sliderState = it) }
    val lambda6: @Composable (SliderState) -> Unit = { MediaPlayAudioSliderTrack.renderSlider(sliderState = it) }
}
