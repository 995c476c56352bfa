/*
 * Receives key events in two phases, each returning a Boolean result.
 */
package ui.input

import androidx.compose.ui.node.j_2

interface KeyEventHandler : j_2 {
    fun onKeyEvent(event: KeyInputEvent): Boolean
    fun onPreKeyEvent(event: KeyInputEvent): Boolean
}
