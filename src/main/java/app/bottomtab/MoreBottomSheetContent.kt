/*
 * Builds the body of the action sheet, with a title, menu rows and click routing. For a single
 * item, the rows come from the menuList in the view model's Orbit state, with DIVIDER entries
 * drawn as lines. For several items, there is an optional copy row and then one protect or
 * unprotect row. Every click handler first calls onDismissRequest and then sends a
 * CollectionAction to the view model.
 */
package app.bottomtab

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import app.bottomsheet.CommonBottomSheetItemLineContent as drawItemLineContent
import app.bottomsheet.CommonBottomSheetMenuItem as drawMenuItem
import app.bottomsheet.CommonBottomSheetTitle as drawTitle
import com.rennedex.works.drive.R
import app.bottomsheet.toActionName
import app.compose.CollectionAction
import app.compose.MoreBottomSheetViewModel
import app.drive.list.ListData
import app.drive.list.toFileLocation
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.Role
import com.rennedex.works.drive.data.model.Status
import com.rennedex.works.drive.support.ui.bottomsheet.BottomSheetMenuType
import com.rennedex.works.drive.support.utils.ThumbnailUtils
import org.orbitmvi.orbit.compose.collectAsState

@Composable
internal fun MoreBottomSheetContent(
    files: Collection<ListData>,
    viewModel: MoreBottomSheetViewModel,
    onDismissRequest: (isFromMenuClick: Boolean) -> Unit,
    screen: String
) {
    drawTitle(
        title = if (files.size == 1) files.first().fileName else stringResource(
            R.string.objects_selected,
            files.size
        ),
    )

    // The menu list is whatever the view model's updateMenuList has produced, so until it is
    // filled only the title is drawn.
    if (files.size == 1) {
        val fileItem = files.first()

        val moreBottomSheetState by viewModel.collectAsState()
        val menuList = moreBottomSheetState.menuList
        menuList.forEach { menu ->
            if (menu == BottomSheetMenuType.DIVIDER) {
                drawItemLineContent()
            } else {
                drawMenuItem(
                    onClick = { handleMenuAction(onDismissRequest, menu, viewModel, fileItem, screen) },
                    type = menu
                )
            }
        }
    } else {
        // Items with null statuses count as unprotected. For example, two protected items plus one
        // with null statuses gives false and shows IMPORTANT. An empty collection gives true.
        val isAllSaved = files.all { item -> item.statuses?.contains(Status.PROTECTED) == true }
        val selectNonSavedMenuType =
            if (isAllSaved) BottomSheetMenuType.UNIMPORTANT else BottomSheetMenuType.IMPORTANT
        // Copy is hidden if any item has the ADMIN role, or if any item is a root of a drive other
        // than MY_DRIVE. One such item disables copy for the whole selection.
        val imposibleCopy = files.any { it.myRole == Role.ADMIN ||
                (it.driveType != DriveType.MY_DRIVE && it.isRoot) }
        if (imposibleCopy.not()) {
            drawMenuItem(
                onClick = { copyAllFiles(onDismissRequest, viewModel, files) },
                type = BottomSheetMenuType.COPY
            )
            drawItemLineContent()
        }
        drawMenuItem(
            onClick = { selectNonProtectedFiles(onDismissRequest, isAllSaved, files, viewModel, selectNonSavedMenuType) },
            type = selectNonSavedMenuType
        )
    }
}

private fun handleMenuAction(
    onDismissRequest: (isFromMenuClick: Boolean) -> Unit,
    menu: BottomSheetMenuType,
    viewModel: MoreBottomSheetViewModel,
    fileItem: ListData,
    screen: String,
) {
    // COPY reports false and every other menu reports true; the flag is passed on to the outer
    // caller once the hide animation finishes.
    onDismissRequest(menu != BottomSheetMenuType.COPY)
    viewModel.onAction(CollectionAction.MenuClicked(type = menu, fileItem.toFileLocation()))
    // Only menus that map to an action name send the extra logging action, which is tagged as
    // coming from this sheet.
    val actionName = menu.toActionName

    actionName?.let {
        viewModel.onAction(
            CollectionAction.MenuClickedForLog(
                screen = screen,
                action = actionName,
                isFromMore = true)
        )
    }
}

private fun selectNonProtectedFiles(
    onDismissRequest: (isFromMenuClick: Boolean) -> Unit,
    isAllSaved: Boolean,
    files: Collection<ListData>,
    viewModel: MoreBottomSheetViewModel,
    selectNonSavedMenuType: BottomSheetMenuType,
){
    // This always reports a menu click, whichever of the two types is shown.
    onDismissRequest(true)
    // Unless every file is already protected, only the unprotected ones are affected
    val selectedFiles = if(isAllSaved.not()){
        // Files whose statuses are null count as unprotected here, as they do for isAllSaved.
        files.filter { item ->
            item.statuses?.contains(Status.PROTECTED) != true
        }
    } else { files }
    // With IMPORTANT, for example when two items are protected and one is not, only that one item
    // is sent. With UNIMPORTANT, every item is sent, since all of them are protected.
    viewModel.onAction(
        CollectionAction.MenuClickedMultiple(
            selectNonSavedMenuType,
            selectedFiles.map { it.toFileLocation() }
        )
    )
}

private fun copyAllFiles(
    onDismissRequest: (isFromMenuClick: Boolean) -> Unit,
    viewModel: MoreBottomSheetViewModel,
    files: Collection<ListData>
) {
    // This reports false, the same as copying a single item.
    onDismissRequest(false)
    viewModel.onAction(
        CollectionAction.MenuClickedMultiple(
            BottomSheetMenuType.COPY,
            files.map { it.toFileLocation() }
        )
    )
}
