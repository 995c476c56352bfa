package viewer.compose

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable

/** Cached composable lambdas used by the media player. */
@OptIn(ExperimentalMaterial3Api::class)
internal object MediaPlaySingletons {
    /**
     * Kept as single instances so recompositions reuse them. emptyPlayerContent, emptyContent and emptySliderContent draw nothing.
     */
    val emptyPlayerContent: @Composable () -> Unit = { MediaPlayEmptyPlayerContent.renderContent() }
    val emptyContent: @Composable () -> Unit = { MediaPlayEmptyContent.renderContent() }
    val emptySliderContent: @Composable (SliderState) -> Unit = { MediaPlayEmptySliderContent.renderContent(sliderState = it) }
    /**
     * videoSliderTrack and audioSliderTrack draw progress tracks, and sliderThumb draws an 11dp thumb.
     */
    val videoSliderTrack: @Composable (SliderState) -> Unit = { MediaPlayVideoSliderTrack.renderSlider(sliderState = it) }
    val sliderThumb: @Composable (SliderState) -> Unit = { MediaPlaySliderThumb.renderContent(sliderState = it) }
    val audioSliderTrack: @Composable (SliderState) -> Unit = { MediaPlayAudioSliderTrack.renderSlider(sliderState = it) }
}
