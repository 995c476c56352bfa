package util

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import app.common.ActivityUtils
import java.io.File
import app.util.formatFileSize as formatSize
import app.util.getTotalSize as totalSize
import app.util.noRippleClickable as noRipple

/*
 * The helpers that screens import from the short package `util`; each one hands on to the one in app.util or
 * app.common.
 */

/** Applies [modifier] only when [condition] holds. */
inline fun Modifier.conditional(condition: Boolean, modifier: Modifier.() -> Modifier): Modifier =
    if (condition) then(modifier(Modifier)) else this

fun Modifier.noRippleClickable(enabled: Boolean = true, onClick: () -> Unit): Modifier =
    noRipple(enabled = enabled, onClick = onClick)

/** A click with the theme's ripple. */
fun Modifier.appClickable(enabled: Boolean = true, onClick: () -> Unit): Modifier =
    clickable(enabled = enabled, onClick = onClick)

fun Context.getActivity(): Activity? = ActivityUtils.getActivity(this)

fun Long.formatFileSize(alwaysDisplayPointPlace: Boolean = false): String = formatSize(alwaysDisplayPointPlace)

fun formatFileSize(size: Long): String = size.formatSize()

fun File.getTotalSize(): Long = totalSize()
