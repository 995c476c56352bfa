/*
 * Receiver-style shortcuts that hand an Int resource id to safePainterResource and
 * safeStringResource.
 */
package app.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter

@Composable
fun Int.safePainterResource(): Painter = safePainterResource(id = this)

@Composable
fun Int.safeStringResource(): String = safeStringResource(id = this)
