/*
 * After three seconds, clears a set flag and calls onHidden. It does nothing if the flag is
 * already false.
 */
package j8

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun HideAfterDelayEffect(
    hideState: MutableState<Boolean>,onHidden: () -> Unit
) {
    if (hideState.value) {
        delay(3000)
        hideState.value = false
        onHidden()
    }
}
