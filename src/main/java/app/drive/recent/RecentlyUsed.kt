/*
 * Shows a horizontal strip of recently used files as pill-shaped cards under a heading, and draws
 * nothing at all while the list is empty. The list comes from the view model's recentFiles flow,
 * collected as Compose state. Tapping a card sends a click action to the view model. Side effects
 * from the view model are handled here: one opens a folder through onFolderClicked, the other
 * shows a toast when folder info is missing.
 */
package app.drive.recent

import app.common.FileIconResolver
import com.rennedex.works.drive.R
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.drive.list.FileTreeInfo
import com.rennedex.works.drive.data.model.list.FolderType
import app.common.MiddleEllipsisText
import app.ui.common.ToastHelper
import org.orbitmvi.orbit.compose.collectSideEffect
import theme.AppColors

@Composable
fun RecentlyUsed(
    onFolderClicked: (FileTreeInfo) -> Unit,
    viewModel: RecentlyUsedViewModel = viewModel(),
) {

    // Side effects are collected while this composable stays in composition. NoFolderInfoError
    // becomes a toast, and OnFolderChanged passes its FileTreeInfo to the caller.
    viewModel.collectSideEffect { ev ->
        when (ev) {
            RecentlyUsedEvent.NoFolderInfoError ->
                ToastHelper.showResource(R.string.error_no_folder_info)
            is RecentlyUsedEvent.OnFolderChanged -> onFolderClicked(ev.fileTreeInfo)
        }
    }

    // Starting from an empty list means the strip stays hidden until the flow's first emission,
    // because of the emptiness check below.
    val recentFiles by viewModel.recentFiles.collectAsState(initial = emptyList())

    // With no recent files, neither the heading nor the row is emitted, so the section takes up no
    // space.
    if (recentFiles.isNotEmpty()) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                modifier = Modifier
                    .height(38.dp)
                    .padding(horizontal = 18.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                Text(
                    text = stringResource(R.string.recently_used),
                    color = AppColors.swatch11,
                    fontSize = 13.sp,
                )
            }

            // The 18dp start and end padding matches the heading's horizontal inset, so the first
            // card lines up with the title text.
            LazyRow(
                contentPadding = PaddingValues(start = 18.dp, end = 18.dp, bottom = 22.dp),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
            ) {
                // Keying by fileId keeps each card's item state tied to its file when the list
                // reorders. LazyRow requires these keys to be unique, so two entries with the same
                // fileId would fail.
                items(
                    count = recentFiles.size,
                    key = { recentFiles[it].fileId },
                ) { index ->
                    val file = recentFiles[index]
                    val selectFile = {
                        viewModel.onAction(RecentClickEvent.OnClickRecentlyUsedItem(file))
                    }
                    // The 99dp corner radius is more than half the 34dp row height, so both ends
                    // are fully rounded. Clipping before clickable keeps the ripple inside that
                    // shape. The 250dp width cap makes long titles shorten rather than widen the
                    // card.
                    Card(
                        modifier = Modifier
                            .widthIn(max = 250.dp)
                            .clip(RoundedCornerShape(99.dp))
                            .clickable { selectFile() },
                        shape = RoundedCornerShape(99.dp),
                        colors = CardDefaults.cardColors(
                            containerColor = MaterialTheme.colorScheme.surface,
                        ),
                        border = BorderStroke(1.dp, AppColors.swatch7),
                    ) {
                        Row(
                            modifier = Modifier
                                .padding(horizontal = 14.dp)
                                .height(34.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The icon depends on the name, file type, drive type and shared flag.
                            // A null shared value counts as not shared.
                            Image(
                                painter = painterResource(FileIconResolver.getFileIconRes(file.fileName, file.fileType, file.driveType, file.shared == true)),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp),
                            )
                            Spacer(modifier = Modifier.width(4.dp))

                            // Entries without a name fall back to their folder type's title
                            val title = file.fileName.ifEmpty {
                                // Here fileId is read as a FolderType id. A type without a title
                                // falls back to the generic drive string.
                                stringResource(FolderType.fromId(file.fileId).title ?: R.string.drive)
                            }
                            // Long titles are shortened in the middle, so both the start and the
                            // end of the name stay visible.
                            MiddleEllipsisText(
                                text = title,
                                color = MaterialTheme.colorScheme.onSurface,
                                fontSize = 13.sp,
                            )
                        }
                    }
                }
            }
        }

    }
}
