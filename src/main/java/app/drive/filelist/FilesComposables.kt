package app.drive.filelist

import androidx.compose.runtime.Composable

// These composables are defined as top-level vals in a separate object so they
// have a stable identity across recompositions.
object FilesComposables {
    /**
     * This slot content does nothing, and every caller that shows no trailing content shares this
     * one instance.
     */
    val emptyTrailing: @Composable () -> Unit = {}
}
