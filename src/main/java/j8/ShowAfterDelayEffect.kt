/*
 * When the show flag is set, waits three seconds and then sets the hide flag. Otherwise it returns
 * immediately.
 */
package j8

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun ShowAfterDelayEffect(
    showState: MutableState<Boolean>,
    hideState: MutableState<Boolean>
) {
    if (showState.value) {
        delay(3000)
        hideState.value = true
    }
}
