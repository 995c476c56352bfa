/*
 * Shows a paged list of link activity records, with an empty page when there is nothing to list.
 * LinkHistoryScreen collects the view model's paging data into LazyPagingItems. When
 * lazyPagingItems.isComplete() returns true it shows a full-screen empty page; otherwise it hands
 * the items to the list version of LinkHistoryContent. That list turns each loaded record into a
 * LinkHistoryItem, built from label/value rows that use the fixed-width LinkTitleText. Rename
 * actions use RenameHistoryContent instead, which puts the old and new names on one row with a
 * separator between them.
 */
package link.screen

import com.rennedex.works.drive.R
import app.common.MiddleEllipsisText
import app.drive.filelist.addPlaceholderItem
import app.util.formatDateTimeMedium
import app.util.parseDriveDate
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import toolbar.CommonToolbarNavigation
import toolbar.CommonToolbarTitle
import app.util.isComplete
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.rennedex.works.drive.support.ui.emptypage.EmptyPageType
import com.rennedex.works.drive.ui.link.screen.LinkHistoryTask
import emptypage.FullScreenEmptyPage
import theme.AppColors
import theme.AppTheme
import com.rennedex.works.drive.database.model.LinkHistoryEntity as LinkHistoryEntry
import ui.link.viewmodel.LinkHistoryViewModel

@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun LinkHistoryScreen(
    viewModel: LinkHistoryViewModel = hiltViewModel(),
    popBackStack: () -> Unit
) {
    val pagingData = viewModel.pagingData
    // Collecting here ties paging to this composition, so the screen recomposes as each page
    // arrives and both the empty check and the list read the same items.
    val lazyPagingItems = pagingData.collectAsLazyPagingItems()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { CommonToolbarTitle(title = stringResource(R.string.link_history)) },
                navigationIcon = { CommonToolbarNavigation(onClick = popBackStack, type = ToolbarMenuType.BACK) }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
        ) {
            if (lazyPagingItems.isComplete()) {
                FullScreenEmptyPage(
                    type = EmptyPageType.EMPTY_LINK_HISTORY,
                )
            } else {
                Spacer(
                    modifier = Modifier
                        .padding(top = 10.dp)
                )
                LinkHistoryContent(lazyPagingItems)
            }
        }
    }
}

@Composable
fun LinkHistoryContent(
    historyItems: LazyPagingItems<LinkHistoryEntry>
) {
    LazyColumn(
        contentPadding = PaddingValues(bottom = 82.dp)
    ) {
        // Reading historyItems[index] is what tells Paging which rows are needed. A slot that has
        // not loaded yet comes back null, and item?.let draws nothing for it.
        items(historyItems.itemCount) { index ->
            val item = historyItems[index]

            item?.let {
                // The actor label falls back in order: name, then email, then IP. For example,
                // with actorName null and actorEmail set, the email is shown. If all three are
                // null, LinkHistoryItem shows "-".
                val name = item.actorName ?: item.actorEmail ?: item.actorIp
                LinkHistoryItem(
                    actorName = name,
                    action = item.action,
                    actionTime = item.actionTime,
                    fileName = item.fileName,
                    changedFileName = item.changedFileName
                )
            }
        }
        // Both refresh and append are checked, so the placeholder shows during the first load and
        // during each next-page load.
        if (
            historyItems.loadState.refresh == LoadState.Loading
            || historyItems.loadState.append == LoadState.Loading
        ) {
            addPlaceholderItem()
        }
        // This trailing 100dp spacer adds to the 82dp bottom content padding, so the last record
        // can scroll clear of the bottom edge.
        item {
            Spacer(modifier = Modifier.height(100.dp))
        }
    }
}

@Composable
fun LinkHistoryItem(
    actorName: String?,
    action: String?,
    actionTime: String?,
    fileName: String? = null,
    changedFileName: String? = null
) {
    Column(
        modifier = Modifier.padding(
            horizontal = AppTheme.dimens.horizontalPadding,
            vertical = 10.dp
        )
    ) {
        LinkHistoryContent(R.string.link_history_username, actorName ?: "-")
        Spacer(modifier = Modifier.padding(top = 4.dp))
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // The match is exact and case-sensitive: only the string "RENAME" gets the two-name
            // layout. Any other value, including null, shows fileName alone.
            if (action == "RENAME") {
                RenameHistoryContent(R.string.link_history_filename,fileName, changedFileName)
            } else {
                LinkHistoryContent(R.string.link_history_filename, fileName ?: "-")
            }
            // When action is null, the action row and its spacer are left out entirely.
            if (action != null) {
                Spacer(modifier = Modifier.padding(top = 4.dp))
                // action is matched to a LinkHistoryTask constant name exactly, including case.
                // Any other string is shown as it is.
                val task = LinkHistoryTask.values().firstOrNull { it.name == action }
                LinkHistoryContent(
                    titleId = R.string.link_history_action_name,
                    content = task?.let { stringResource(it.textId) } ?: action
                )
            }
        }
        Spacer(modifier = Modifier.padding(top = 8.dp))
        // If actionTime is null or parseDriveDate yields null, the date line is shown as empty
        // text rather than being removed.
        val date = actionTime
            ?.let { it.parseDriveDate() }
        val dataText = date?.let { it.formatDateTimeMedium() } ?: ""
        Text(
            text = dataText,
            color = AppColors.swatch11,
            style = AppTheme.typography.labelSmall
        )
    }
}

/**
 * This overload is chosen over the list version by its (Int, String) parameters. It pairs a
 * fixed-width label with a single-line value that is cut in the middle when it is too long.
 */
@Composable
fun LinkHistoryContent(
    @StringRes titleId: Int,
    content: String
) {
    Row(
        modifier = Modifier.fillMaxWidth()
    ) {
        LinkTitleText(titleId = titleId)
        MiddleEllipsisText(
            text = content,
            color = AppColors.swatch9,
            maxLines = 1,
            style = AppTheme.typography.bodyMedium
        )
    }
}

@Composable
private fun LinkTitleText(
    @StringRes titleId: Int
) {
    // The fixed 124dp width keeps every value lined up in one column across rows; labels longer
    // than that end in an ellipsis.
    Text(
        text = stringResource(titleId),
        modifier = Modifier
            .width(124.dp),
        style = AppTheme.typography.titleMedium,
        overflow = TextOverflow.Ellipsis,
    )
}

@Composable
fun SeparatorText() {
    // SeparatorText emits three children and no layout of its own, so it only reads left to right
    // when called inside a Row, as RenameHistoryContent does.
    Spacer(modifier = Modifier.width(4.dp))
    Text(
        text = stringResource(R.string.link_history_rename_separator),
        color = AppColors.swatch9,
        style = AppTheme.typography.bodyMedium,
    )
    Spacer(modifier = Modifier.width(4.dp))
}

@Composable
fun LinkEllipsisText(
    text: String?,
    modifier: Modifier = Modifier
) {
    // Returning early emits no Text, so a null or blank name takes up no space in the row.
    if(text.isNullOrBlank()) { return }
    Text(
        text = text,
        modifier = modifier,
        color = AppColors.swatch9,
        lineHeight = 1.38.em,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = AppTheme.typography.bodyMedium
    )
}

@Composable
fun RenameHistoryContent(
    @StringRes titleId: Int,
    fileName: String?,
    changedFileName: String?
) {
    Row(
        modifier = Modifier.fillMaxWidth()
    ) {
        LinkTitleText(titleId = titleId)
        BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
            val fillWidth: Dp = maxWidth
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each name is capped at 120dp and starts at the left edge of its slot, so one
                // long name cannot push the other off the row.
                val textModifier = Modifier
                    .widthIn(max = 120.dp)
                    .wrapContentWidth(Alignment.Start)
                LinkEllipsisText(
                    text = fileName,
                    modifier = textModifier
                )
                // With fileName "a" and changedFileName "b", the row shows a, the separator, then
                // b. With fileName "" the separator is skipped and only b shows, because the blank
                // old name emits nothing. With fileName null nothing shows at all. With
                // changedFileName null or empty only the old name shows.
                if (!changedFileName.isNullOrEmpty() && fileName != null) {
                    if (fileName.isNotEmpty()) {
                        SeparatorText()
                    }
                    // weight(1f) gives the new name the space left after the old name and
                    // separator; the 120dp cap from textModifier still applies.
                    LinkEllipsisText(
                        text = changedFileName,
                        modifier = textModifier.weight(1f)
                    )
                }
            }
        }
    }
}
