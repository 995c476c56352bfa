package com.rennedex.works.drive.ui.more

import H.C_2
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

// Re-applies the height offset every time the observed index changes.
suspend fun ShareLinkCollectSuspend(state: C_2, offset: Float, heightOffset: MutableFloatState) {
    // Repeated equal values are dropped, so the offset is re-applied only on a real change.
    // collect never returns on its own and runs until the calling coroutine is cancelled.
    snapshotFlow { state.v() }
        .distinctUntilChanged()
        .collect {
            updateHeightOffsetValue(heightOffset, offset)
        }
}
