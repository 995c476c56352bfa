/*
 * Shows one sub-folder inside a Scaffold, choosing the folder screen by the drive type of
 * fileTreeInfo. The bottom bar reads MainTabViewModel's state, and menu clicks are sent back to
 * that same view model as ClickBottomMenu actions.
 */
package search

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import app.drive.filelist.ListBottomMenu
import app.drive.list.FileTreeInfo
import app.maintab.BottomMenuAction
import app.maintab.MainTabViewModel
import solreza.SolrezaScreen
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.support.ui.editmenu.BottomMenuType
import myscreen.MyScreen
import org.orbitmvi.orbit.compose.collectAsState
import share.screen.ShareScreen

@Composable
fun SubFolderScreen(
    fileTreeInfo: FileTreeInfo?,
    folderName: String?,
    onDismiss: (BottomMenuType) -> Unit,
    viewModel: MainTabViewModel = viewModel()
) {
    // Because state is collected here, a new view-model state recomposes the bottom bar.
    val state by viewModel.collectAsState()

    Scaffold(
        bottomBar = {
            if (state.bottomActionMap.isNotEmpty()) {
                // The menu is built only when bottomActionMap has entries, and bottomMenuEnable
                // then sets whether it is visible.
                ListBottomMenu(
                    visibleMenuMap = state.bottomActionMap.mapValues { },
                    visible = state.bottomMenuEnable
                ) { action -> viewModel.onAction(BottomMenuAction.ClickBottomMenu(action)) }
            }
        }
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .padding(innerPadding)
                .consumeWindowInsets(innerPadding)
        ) {
            // A null fileTreeInfo, or any drive type other than MY_DRIVE and SOLREZA_DRIVE, falls
            // through to ShareScreen, so the shared branch is also the default.
            when (fileTreeInfo?.driveType) {
                DriveType.MY_DRIVE -> {
                    // Only the MY_DRIVE branch passes folderName, as the title.
                    MyScreen(
                        fileInfo = fileTreeInfo,
                        title = folderName
                    )
                }

                DriveType.SOLREZA_DRIVE -> {
                    // isRoot is false because this screen always shows a folder below the root.
                    SolrezaScreen(
                        fileTarget = fileTreeInfo,
                        isRoot = false
                    )
                }

                else -> {
                    // fileTreeInfo can still be null here, since a null value also falls through
                    // to this branch.
                    ShareScreen(
                        fileTarget = fileTreeInfo,
                        isRootScreen = false
                    )
                }
            }
        }
    }
}
