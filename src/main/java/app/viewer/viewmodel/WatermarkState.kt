/*
 * Watermark settings held as state; defaults are off, with no company or email.
 */
package app.viewer.viewmodel

data class WatermarkState(
    val useWatermark: Boolean = false,
    val company: String? = null,
    val email: String? = null
)
