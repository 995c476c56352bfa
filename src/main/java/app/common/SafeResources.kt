package app.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource

/*
 * Resource look-ups that draw nothing (an empty text, a transparent painter) for an id of 0 or an id that the
 * resources do not hold, in place of throwing.
 */

@Composable
fun safeStringResource(id: Int): String {
    val resources = LocalContext.current.resources
    return runCatching { resources.getString(id) }.getOrDefault("")
}

@Composable
fun safePainterResource(id: Int): Painter {
    val resources = LocalContext.current.resources
    val exists = id != 0 && runCatching { resources.getResourceTypeName(id) }.isSuccess
    return if (exists) painterResource(id) else ColorPainter(Color.Transparent)
}
