package notifications

import effects.EffectResult
import effects.EffectScope

class NoOpListener(
    private val actionHolder: EffectScope,
) : EffectResult {

    /**
     * Running this result has no effect.
     */
    override fun run() = Unit
}
