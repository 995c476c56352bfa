/*
 * Animates an image load result onto its target. The factory builds a cross-fade only for
 * successful loads that did not come from the memory cache, and otherwise hands off to the
 * no-animation transition. The transition wraps the target's current drawable and the result
 * drawable in a CrossfadeDrawable and passes it to the target's success or error callback. The
 * factory compares equal by its two settings.
 */
package app.image.transition

import coil.decode.DataSource
import coil.drawable.CrossfadeDrawable
import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult

/**
 * A [Transition] that cross-fades from the placeholder drawable to the result [ImageResult.drawable].
 *
 * @param durationMillis The duration of the cross-fade in milliseconds.
 */
public class CrossfadeTransition(
    private val target: TransitionTarget,
    private val result: ImageResult,
    public val durationMillis: Int,
    public val preferExactIntrinsicSize: Boolean
) : Transition {

    init {
        // Repeats the factory's check because the constructor is public and can be called
        // directly.
        require(durationMillis > 0) { "durationMillis must be > 0." }
    }

    override fun transition() {
        // The fifth argument fades out the start drawable unless the result is a success whose
        // placeholder was cached, so an ErrorResult always fades it out.
        val params = CrossfadeDrawable(
            target.drawable,
            result.drawable,
            result.request.scale,
            durationMillis,
            result !is SuccessResult || !result.isPlaceholderCached,
            preferExactIntrinsicSize
        )
        when (result) {
            is SuccessResult -> target.onSuccess(params)
            is ErrorResult -> target.onError(params)
        }
    }

    /**
     * Creates [CrossfadeTransition]s.
     *
     * @param durationMillis The duration of the cross-fade in milliseconds.
     */
    public class Factory(
        private val durationMillis: Int = 100,
        private val preferExactIntrinsicSize: Boolean = false
    ) : Transition.TransitionFactory {

        init {
            require(durationMillis > 0) { "durationMillis must be > 0." }
        }

        override fun create(
            target: TransitionTarget,
            result: ImageResult
        ): Transition {
            // Skip if not a success result.
            if (result !is SuccessResult) {
                // Error results are applied without animation.
                return Transition.TransitionFactory.NONE.create(target, result)
            }

            // Skip if the result is from the memory cache.
            if (result.dataSource == DataSource.MEMORY_CACHE) {
                // Memory-cache hits are shown at once instead of fading in.
                return Transition.TransitionFactory.NONE.create(target, result)
            }

            return CrossfadeTransition(target, result, durationMillis, preferExactIntrinsicSize)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is Factory &&
                durationMillis == other.durationMillis &&
                preferExactIntrinsicSize == other.preferExactIntrinsicSize
        }

        override fun hashCode(): Int {
            // Combines the same two fields that equals compares. For example, 100 and false give
            // 100 * 31 + 1237 = 4337.
            return durationMillis.hashCode() * 31 + preferExactIntrinsicSize.hashCode()
        }
    }
}
