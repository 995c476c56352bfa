package com.rennedex.works.drive.ui.common

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable

object CustomScrollableTabRowWithTabWidthSingletons {
    // Divider with default modifier, thickness and color (all defaults requested by mask 7).
    val lambda1: @Composable () -> Unit = {
        HorizontalDivider()
    }

    /**
     * Makes the same call as lambda1, but as a separate lambda instance.
     */
    val lambda2: @Composable () -> Unit = {
        HorizontalDivider()
    }
}
