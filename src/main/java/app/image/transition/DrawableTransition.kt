/*
 * Applies a load result to its target with no animation, passing the result drawable straight to
 * the success or error callback. Its factory backs the NONE factory.
 */
package app.image.transition

import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult

internal class DrawableTransition(
    private val target: TransitionTarget,
    private val result: ImageResult
) : Transition {

    override fun transition() {
        when (result) {
            is SuccessResult -> target.onSuccess(result.drawable)
            is ErrorResult -> target.onError(result.drawable)
        }
    }

    /** Creates transitions that set the result drawable without animation. */
    class DrawableTransitionFactory : Transition.TransitionFactory {
        override fun create(
            target: TransitionTarget,
            result: ImageResult
        ): Transition = DrawableTransition(target, result)

        /**
         * Every instance is equal to every other, which matches a hashCode taken from the class
         * alone.
         */
        override fun equals(other: Any?) = other is DrawableTransitionFactory

        override fun hashCode() = javaClass.hashCode()
    }
}
