/*
 * Shares one no-op composable lambda for reuse wherever an empty slot is needed.
 */
package com.rennedex.works.drive.ui.common

import androidx.compose.runtime.Composable

object CommonScrollableTabRowSingletons {
    val emptyContent: @Composable () -> Unit = {}
}
