/*
 * Pause-or-dispose effect result that does nothing when the lifecycle pauses or the effect is
 * disposed.
 */
package notifications

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope

class NoOpListener(
    private val actionHolder: LifecycleResumePauseEffectScope,
) : LifecyclePauseOrDisposeEffectResult {

    override fun runPauseOrOnDisposeEffect() = Unit
}
