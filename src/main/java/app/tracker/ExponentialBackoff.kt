/*
 * Produces a growing sequence of delays. Each nextBackoff call returns the current delay, then
 * multiplies it and caps it at maxBackoff when that is positive; reset restarts from the initial
 * value.
 */
package app.tracker

class ExponentialBackoff(
        initialBackoff: Long,
        private val backoffMultiplier: Float,
        private val maxBackoff: Long
) {

    private val initialBackoff: Long = initialBackoff
    private var currentBackoff: Long = initialBackoff

    init {
        require(initialBackoff >= 0) { "initialBackoff cannot be negative" }
        require(backoffMultiplier >= 0) { "backoffMultiplier cannot be negative" }
    }

    /**
     * With 1000, 2.0 and 5000 the calls return 1000, 2000, 4000, 5000, 5000; the first value is
     * never capped.
     */
    fun nextBackoff() = currentBackoff.also {

        try {
            currentBackoff = (currentBackoff * backoffMultiplier.toDouble()).toLong()

        } finally {

            if (maxBackoff > 0) {
                currentBackoff = currentBackoff.coerceAtMost(maxBackoff)
            }
        }
    }

    fun reset() {
        currentBackoff = initialBackoff
    }
}
