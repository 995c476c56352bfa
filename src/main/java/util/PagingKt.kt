package util

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState

/** The first failed load of a list (refresh, then append, then prepend), or null when none failed. */
fun CombinedLoadStates.firstError(): LoadState.Error? =
    listOf(refresh, append, prepend).firstOrNull { it is LoadState.Error } as LoadState.Error?
