/*
 * Shows a modal action sheet for a selection of drive items and manages how it closes. When
 * exactly one item is selected, it asks the view model to build that item's menu. Dismissals
 * raised by the sheet container go straight to the caller with false. Dismissals from the content
 * first animate the sheet shut and then report the click flag.
 */
package app.bottomtab

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.bottomsheet.CommonBottomSheet as drawBottomSheet
import app.compose.CollectionStatus
import app.compose.MoreBottomSheetViewModel
import app.drive.list.ListData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MoreBottomSheet(
    files: Collection<ListData>,
    collectionStatus: CollectionStatus,
    onDismissRequest: (isFromMenuClick: Boolean) -> Unit,
    screen: String,
    viewModel: MoreBottomSheetViewModel = viewModel()
) {
    // The effect is keyed on the item's id, so recompositions for the same item do not rebuild the
    // menu, and a change of collectionStatus alone does not rerun it. With two or more items, no
    // per-item menu is requested.
    if (files.size == 1)
        LaunchedEffect(files.first().id) {
            viewModel.updateMenuList(files.first(), collectionStatus)
        }

    // Skipping the partial state makes the sheet open straight to full height and hide in one
    // step.
    val moreBottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    // Menu clicks animate the sheet away before dismissing
    val hideSheet: (Boolean) -> Unit = { isMenuClick ->
        hideBottomSheet(scope, moreBottomSheetState, onDismissRequest, isMenuClick)
    }

    // Back or outside-tap dismissals arrive here and always report false.
    drawBottomSheet(
        onDismissRequest = { onDismissRequest(false) },
        sheetState = moreBottomSheetState
    ) {
        MoreBottomSheetContent(
            files = files,
            viewModel = viewModel,
            onDismissRequest = hideSheet,
            screen = screen
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
private fun hideBottomSheet(
    scope: CoroutineScope,
    sheetState: SheetState,
    onDismissRequest: (isFromMenuClick: Boolean) -> Unit,
    isMenuClick: Boolean,
) {
    // The completion handler runs whether hide() finishes or its coroutine is cancelled, for
    // example by a new drag or by the scope leaving composition.
    scope.launch { sheetState.hide() }.invokeOnCompletion {
        onHideFinished(sheetState, onDismissRequest, isMenuClick, it)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
private fun onHideFinished(
    sheetState: SheetState,
    onDismissRequest: (isFromMenuClick: Boolean) -> Unit,
    isMenuClick: Boolean,
    throwable: Throwable?,
) {
    // The caller is told only if the sheet really ended up hidden, so an interrupted hide never
    // dismisses a sheet that is still on screen.
    if (!sheetState.isVisible) onDismissRequest(isMenuClick)
}
