package app.drive.filelist

import androidx.compose.runtime.Composable
import app.drive.list.ListData

// These composables are defined as top-level vals in a separate object so they
// have a stable identity across recompositions.
object LazyFileCollectionComposables {
    val statusIcons: @Composable (ListData) -> Unit = {
        ExtraMetaphor(file = it)
    }

    /**
     * These three render exactly what statusIcons renders, but each is a separate instance, so
     * editing one leaves the others unchanged.
     */
    val trailingNextSibling: @Composable (ListData) -> Unit = {
        ExtraMetaphor(file = it)
    }

    val trailingExpander: @Composable (ListData) -> Unit = {
        ExtraMetaphor(file = it)
    }

    val trailingParent: @Composable (ListData) -> Unit = {
        ExtraMetaphor(file = it)
    }
}
