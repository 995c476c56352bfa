package app.image.transition

import coil.request.ImageResult

interface Transition {

    /**
     * Transition the result onto the target.
     */
    fun transition()

    interface TransitionFactory {

        /**
         * Create a new [Transition] instance.
         */
        fun create(target: TransitionTarget, result: ImageResult): Transition

        companion object {
            /** A [TransitionFactory] that applies the result without animation. */
            @JvmField
            val NONE: TransitionFactory = DrawableTransition.DrawableTransitionFactory()
        }
    }
}
