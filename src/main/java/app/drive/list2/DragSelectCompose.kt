/*
 * Turns a drag across a lazy grid into range selection of paged items, and scrolls the grid while
 * the pointer is near its top or bottom edge. setDragSelect maps absolute grid indices to items in
 * the paging snapshot by subtracting offset, and passes index-based callbacks to
 * dragSelectGesture. The gesture records the start index and whether that item was selectable and
 * unselected, which fixes the direction for the whole drag. Each move applies that direction to
 * the start-to-pointer range and the opposite to earlier indices now outside it. Edge proximity
 * sets scrollSpeed, which drives a repeating scroll loop until the speed returns to zero.
 */
package app.drive.list2

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.round
import androidx.compose.ui.unit.toIntRect
import androidx.paging.compose.LazyPagingItems
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

@Composable
fun setDragSelect(
    modifier: Modifier,
    state: LazyGridState,
    items: LazyPagingItems<*>,
    isSelected: (Any) -> Boolean = { false },
    onItemChange: (Any, Boolean) -> Unit = { _, _ -> },
    onDragEnd: () -> Unit = {},
    offset: Int = 0,
    isSelectable: (Any) -> Boolean = { true },
): Modifier {
    // Keep local state for offsetting indices
    val itemsState = remember { mutableStateOf(items) }
    // The remembered lambdas are not keyed on items, so they read the latest paging instance
    // through this state instead of keeping the first one they captured.
    LaunchedEffect(items) { itemsState.value = items }

    // Drag direction by absolute index: true (select) when the start item is selectable and not yet
    // selected
    val isSelectableAt = remember(offset, isSelectable, isSelected) {
        { index: Int ->
            val idx = index - offset
            when {
                // Indices below offset are not paged items; with offset 2, index 1 gives idx -1
                // and the drag direction becomes deselect.
                idx < 0 -> false
                // Indices past the loaded snapshot, and null placeholders, deselect.
                idx >= itemsState.value.itemSnapshotList.size -> false
                else -> itemsState.value.itemSnapshotList[idx]?.let { item ->
                    isSelectable(item) && !isSelected(item)
                } ?: false
            }
        }
    }

    // Selection mutation function by absolute index
    val onItemChangeAt = remember(offset, isSelectable, onItemChange) {
        { index: Int, selected: Boolean ->
            val idx = index - offset
            // Out-of-range indices, null placeholders and unselectable items are skipped, so the
            // range loop can pass over them without changing anything.
            if (idx >= 0 && idx < itemsState.value.itemSnapshotList.size) {
                itemsState.value.itemSnapshotList[idx]?.let { item ->
                    if (isSelectable(item)) onItemChange(item, selected)
                }
            }
        }
    }

    // Apply drag gesture with indexed callbacks
    return dragSelectGesture(
        modifier = modifier,
        state = state,
        isSelectable = isSelectableAt,
        onItemChange = onItemChangeAt,
        onDragEnd = onDragEnd
    )
}

@Composable
fun dragSelectGesture(
    modifier: Modifier,
    state: LazyGridState,
    isSelectable: (Int) -> Boolean = { false },
    onItemChange: (Int, Boolean) -> Unit = { _, _ -> },
    onDragEnd: () -> Unit = {},
): Modifier {
    // Scroll step in pixels per tick; it is positive to scroll down and negative to scroll up.
    var scrollSpeed by remember { mutableFloatStateOf(0f) }

    // Keyed on the speed, so each new value cancels the running loop and starts another, and zero
    // simply ends it.
    LaunchedEffect(scrollSpeed) {
        if (scrollSpeed == 0f) return@LaunchedEffect
        while (isActive) {
            autoScroll(state, scrollSpeed)
            // Roughly one scrollBy every 10 ms, so a speed of 20 moves about 20 px per tick.
            delay(10)
        }
    }


    // The pointer coroutine outlives recompositions, so it reads the latest callbacks through these.
    val currentIsSelectable by rememberUpdatedState(isSelectable)
    val currentOnItemChange by rememberUpdatedState(onItemChange)
    val currentOnDragEnd by rememberUpdatedState(onDragEnd)

    // Keyed on Unit, so this block is not restarted. The drag variables below live across gestures
    // and are reset only by end or cancel.
    return modifier.pointerInput(Unit) {
        var dragStartIndex = -1
        var shouldSelect = false
        // These start at the extremes so the first minOf and maxOf replace them with real indices.
        var minIndexSeen = Int.MAX_VALUE
        var maxIndexSeen = Int.MIN_VALUE

        detectDragGestures(
            onDragStart = { offset ->
                val hitIndex = itemIndexAt(state, offset)
                hitIndex?.let {
                    dragStartIndex = it
                    // If the drag starts on no item, dragStartIndex stays -1 and every onDrag call
                    // returns early, so the gesture changes nothing.
                    shouldSelect = currentIsSelectable(it)
                }
            },
            onDragEnd = {
                scrollSpeed = 0f
                minIndexSeen = Int.MAX_VALUE
                maxIndexSeen = Int.MIN_VALUE
                dragStartIndex = -1
                currentOnDragEnd()
            },
            onDragCancel = {
                scrollSpeed = 0f
                minIndexSeen = Int.MAX_VALUE
                maxIndexSeen = Int.MIN_VALUE
                dragStartIndex = -1
                currentOnDragEnd()
            },
            onDrag = { change, _ ->
                if (dragStartIndex < 0) return@detectDragGestures

                val hitIndex = itemIndexAt(state, change.position)
                if (hitIndex == null) return@detectDragGestures

                scrollSpeed = autoScrollDelta(state, change)

                val min = minOf(dragStartIndex, hitIndex)
                val max = maxOf(dragStartIndex, hitIndex)

                minIndexSeen = minOf(min, minIndexSeen)
                maxIndexSeen = maxOf(max, maxIndexSeen)

                for (i in minIndexSeen..maxIndexSeen) {
                    // Example: start 5, drag to 9, then back to 7. The first pass sets 5..9 to
                    // shouldSelect. The second pass has range 5..7 and seen range 5..9, so 8 and 9
                    // receive the opposite of shouldSelect.
                    val inCurrentRange = i in min..max
                    val shouldChange = if (inCurrentRange) shouldSelect else !shouldSelect
                    currentOnItemChange(i, shouldChange)
                }
            },
        )
    }
}


/**
 * Moves the grid by one speed step. It suspends until the scroll is applied.
 */
private suspend fun autoScroll(state: LazyGridState, speed: Float) {
    state.scrollBy(speed)
}

// Positive near the bottom edge, negative near the top edge, zero elsewhere
private fun autoScrollDelta(state: LazyGridState, change: PointerInputChange): Float {
    // Auto-scroll starts within 40 px of either viewport edge.
    val topEdge = 40f
    val bottomEdge = state.layoutInfo.viewportSize.height - 40f
    return when {
        // With a 1000 px viewport the bottom edge is 960, so y 980 gives (960 - 980) * -1 = 20, a
        // downward scroll that grows the deeper the pointer goes.
        change.position.y > bottomEdge -> (bottomEdge - change.position.y) * -1
        // y 10 gives -(40 - 10) = -30, an upward scroll.
        change.position.y < topEdge -> -(topEdge - change.position.y)
        else -> 0f
    }
}

/**
 * Shifts the rounded pointer position by each visible item's offset and tests it against that
 * item's size. It returns the grid index of the first item that contains the point, or null when
 * none does.
 */
private fun itemIndexAt(state: LazyGridState, hitPoint: Offset): Int? {
    return state.layoutInfo.visibleItemsInfo.firstOrNull { item ->
        item.size.toIntRect().contains(hitPoint.round() - item.offset)
    }?.index
}
