package util

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

/** Calls [onClear] on a tap anywhere in the element that no child consumed, e.g. to drop the text focus. */
fun Modifier.pointerFocusClear(onClear: () -> Unit): Modifier =
    pointerInput(Unit) { detectTapGestures { onClear() } }
