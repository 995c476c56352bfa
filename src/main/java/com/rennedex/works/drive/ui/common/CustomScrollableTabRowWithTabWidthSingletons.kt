package com.rennedex.works.drive.ui.common

import androidx.compose.material3.C_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

object CustomScrollableTabRowWithTabWidthSingletons {
    // Divider with default modifier, thickness and color (all defaults requested by mask 7).
    val lambda1: @Composable () -> Unit = {
        C_2.b(null, 0.0f, 0L, currentComposer, 0, 7)
    }

    /**
     * Makes the same call as lambda1, but as a separate lambda instance.
     */
    val lambda2: @Composable () -> Unit = {
        C_2.b(null, 0.0f, 0L, currentComposer, 0, 7)
    }
}
