/*
 * Exposes a pin label and a composable onPinChanged, callable only from composition.
 */
package app.maintab

import androidx.compose.runtime.Composable

interface PinChangeListener {
    val pinLabel: String

    @Composable
    fun onPinChanged()
}
