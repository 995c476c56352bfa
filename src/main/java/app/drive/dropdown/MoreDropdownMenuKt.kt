/*
 * Shows a dropdown of actions for one file and passes the chosen action to
 * MoreBottomSheetViewModel. The view model's state is collected for its error and item list, and
 * the list is rebuilt whenever the location/file pair changes, even while the menu is hidden. A
 * click closes the menu first, then sends a MenuClicked action and, when the item has an action
 * name, a log action. MoreSideEffect then handles whatever those actions produce.
 */
package app.drive.dropdown

import android.view.Gravity
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.bottomsheet.toActionName
import app.compose.CollectionAction
import app.compose.CollectionStatus
import app.compose.MoreBottomSheetViewModel
import app.compose.MoreSideEffect
import app.drive.list.BasicFileData
import app.ui.dropdown.CommonBottomSheetMenuItem
import app.ui.dropdown.CommonDialogDropdownMenu
import org.orbitmvi.orbit.compose.collectAsState

/**
 * showDropdownMenu only controls whether the menu is drawn; loading and side-effect handling run
 * either way.
 */
@Composable
fun MoreDropdownMenu(
    showDropdownMenu: Boolean,
    resourceLocation: Int?,
    fileId: String,
    screen: String,
    collectionStatus: CollectionStatus = CollectionStatus(),
    onDismissRequest: () -> Unit,
    moveToParent: () -> Unit,
    snackbarHostState: SnackbarHostState,
    viewModel: MoreBottomSheetViewModel = hiltViewModel()
) {
    // Collected through a delegate, so any new state from the view model recomposes this function.
    val menuState by viewModel.collectAsState()

    // Runs during composition, on each pass in which the state holds an error.
    menuState.error?.show()
    // Reload the menu whenever the location/file pair changes
    LaunchedEffect("$resourceLocation/$fileId") {
        // The key is a string, so null location with fileId "a" gives "null/a". collectionStatus
        // is not part of the key, so changing only it does not reload the list.
        viewModel.updateDropdownMenuList(resourceLocation, fileId, collectionStatus)
    }
    if (showDropdownMenu) {
        // Inside this branch resourceLocation is smart-cast to non-null, so each click handler
        // captures a plain Int.
        if (resourceLocation != null) {
            // TOP or END places the menu at the top corner on the end side.
            CommonDialogDropdownMenu(
                Modifier,
                Gravity.TOP or Gravity.END,
                onDismissRequest = onDismissRequest,
            ) {
                // One row per entry, in list order; an empty list draws an empty menu.
                menuState.dropdownMenuList.forEach { item ->
                    CommonBottomSheetMenuItem(
                        onClick = {
                            onDismissRequest()
                            viewModel.onAction(
                                CollectionAction.MenuClicked(
                                    type = item,
                                    item = BasicFileData(
                                        resourceLocation = resourceLocation,
                                        fileId = fileId,
                                    )
                                )
                            )
                            item.toActionName?.let {
                                // Only items with a non-null action name are logged, always under
                                // category "nav".
                                viewModel.onAction(
                                    CollectionAction.MenuClickedForLog(
                                        screen = screen,
                                        category = "nav",
                                        action = it
                                    )
                                )
                            }
                        },
                        modifier = Modifier
                            .padding(vertical = 40.dp),
                        type = item,
                    )
                }
            }

        } else {
            // With no location, a request to show the menu closes it at once, from composition.
            onDismissRequest()
        }
    }
    // Kept outside the showDropdownMenu check because each click dismisses the menu before its
    // action runs, so effects the action causes must still be handled once the menu is hidden.
    // Its tasks run on its own FileTaskViewModel (scoped as its more view model), so their results
    // come back here and not to the screen's other handlers.
    MoreSideEffect(
        snackbarHostState = snackbarHostState,
        screen = screen,
        moveToParent = moveToParent,
        moreBottomSheetViewModel = viewModel,
        fileTaskViewModel = hiltViewModel(),
    )
}
