/*
 * Maps true to ToggleableState.On and false to Off; Indeterminate never results.
 */
package app.ui.state

import androidx.compose.ui.state.ToggleableState

fun Boolean.toToggleState(): ToggleableState =
    if (this) ToggleableState.On else ToggleableState.Off
