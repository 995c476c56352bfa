/*
 * Renders paged file listings as an adaptive grid of cards, with shimmer placeholders for unloaded
 * slots and a full-width spacer while a page loads. FileGrid shows one LazyPagingItems source, and
 * JoinedGrid stacks an optional header, a fixed list and several paging sources in one grid
 * through addJoinedGridItems. Each loaded ListData is mapped to FileGridItem, which draws the
 * thumbnail, badges, name, trailing controls and a selection checkbox. Selection is passed in from
 * outside as a set of ids and is only honoured when the trailing type is CHECKABLE.
 */
package app.drive.filelist

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.rennedex.works.drive.R
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.support.utils.ThumbnailUtils
import com.rennedex.works.drive.ui.file.list.TrailingType
import app.drive.list.ListData
import app.drive.list2.shimmerBrush
import app.common.MiddleEllipsisText
import app.ui.common.CommonCheckbox
import theme.AppTheme
import util.conditional

/**
 * Grid over a single paging source; the column count follows the width, with each column at least
 * 100dp, so a 340dp wide grid (after 18dp side padding) fits three columns.
 */
@Composable
fun FileGrid(
    modifier: Modifier = Modifier,
    items: LazyPagingItems<ListData>,
    selectableIds: Set<String>? = null,
    scrollableState: ScrollableState = rememberLazyGridState(),
    itemLeadingContent: (@Composable (ListData) -> Unit)? = null,
    trailingType: TrailingType,
    onItemClick: (ListData) -> Unit,
    onItemLongClick: ((ListData) -> Unit)? = null,
    onMoreMenuClick: ((ListData) -> Unit)? = null,
) {
    LazyVerticalGrid(
        columns = GridCells.Adaptive(minSize = 100.dp),
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 18.dp),
        state = scrollableState as LazyGridState,
        verticalArrangement = Arrangement.spacedBy(13.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Every slot shares content type 1, so placeholder and loaded cells can reuse each other's
        // composition while scrolling.
        items(
            count = items.itemCount,
            contentType = { 1 }
        ) { index ->
            val item = items[index]
            // Indexing the paging items with get signals the pager to load around this index; a
            // null means the page is not loaded yet, so a placeholder fills the slot.
            if (item == null) {
                ShimmerGridItem()
            } else {
                // FileGrid always passes non-null lambdas here, so a long press is registered even
                // when onItemLongClick is null and then does nothing.
                FileGridItem(
                    id = item.id,
                    headlineText = item.fileName,
                    thumbnailUrl = if (item.hasThumbnail == true) ThumbnailUtils.getThumbnailUrl(item.downloadUrl) else null,
                    fileSizeText = "${item.fileSize}",
                    fileType = item.getIdentityHash(),
                    isFolder = item.isFolder(),
                    isHidden = item.hidden == true,
                    isPermissionDenied = item.permissionType == PermissionType.NONE,
                    leadingContent = { itemLeadingContent?.invoke(item) },
                    isCheckable = trailingType == TrailingType.CHECKABLE,
                    isChecked = trailingType == TrailingType.CHECKABLE && selectableIds?.contains(item.id) == true,
                    onItemClick = { onItemClick(item) },
                    onItemLongClick = { onItemLongClick?.invoke(item) },
                    onMoreMenuClick = { onMoreMenuClick?.invoke(item) },
                )
            }
        }
        // A spacer row is added while either the first load or a following page is in flight, and
        // it goes away once both leave Loading.
        if (items.loadState.refresh == LoadState.Loading || items.loadState.append == LoadState.Loading) {
            addSpacerItem()
        }
    }
}

/**
 * Placeholder cell whose spacer and block heights follow FileGridItem's layout, so loaded cards
 * replace placeholders without shifting the grid much.
 */
@Composable
fun ShimmerGridItem(
    index: Int = 1
) {
    // Placeholders further down the grid fade out.
    val radius = remember {
        // The alpha is remembered once for this slot, so a later change of index does not update
        // it; with the default index of 1 every paged placeholder is fully opaque, while index 4
        // gives 0.6 and index 7 gives 0.2.
        when (index) {
            in 0..2 -> 1f
            in 3..5 -> 0.6f
            else -> 0.2f
        }
    }
    Column(
        modifier = Modifier.alpha(radius),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(10.dp))
        // Grey block standing in for the 80dp thumbnail.
        Box(
            modifier = Modifier
                .size(80.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(shimmerBrush())
        )
        Spacer(modifier = Modifier.height(9.dp))
        // An empty Text with a fixed size and a shimmer background draws a bar in place of the
        // file name.
        Text(
            "",
            modifier = Modifier
                .size(
                    width = 70.dp,
                    height = 14.dp
                )
                .clip(RoundedCornerShape(8.dp))
                .background(shimmerBrush())
        )
        Spacer(modifier = Modifier.height(35.dp))
    }
}

/**
 * Card for one file, built from plain values so it does not depend on ListData; the outer Box lets
 * the checkbox sit over the card's top-end corner.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FileGridItem(
    id: String,
    headlineText: String,
    modifier: Modifier = Modifier,
    thumbnailUrl: String? = null,
    fileSizeText: String? = null,
    fileType: Int,
    isFolder: Boolean,
    isHidden: Boolean,
    isPermissionDenied: Boolean = false,
    leadingContent: (@Composable () -> Unit)? = null,
    trailingContent: (@Composable () -> Unit)? = null,
    isCheckable: Boolean = false,
    isChecked: Boolean = false,
    onItemClick: (String) -> Unit,
    onItemLongClick: ((String) -> Unit)? = null,
    onMoreMenuClick: (String) -> Unit,
) {
    Box {
        // Clipping to the same 10dp shape as the card keeps the click ripple inside the rounded
        // corners; a null onItemLongClick leaves long press unhandled.
        Card(
            modifier = modifier
                .clip(RoundedCornerShape(10.dp))
                .combinedClickable(
                    onClick = { onItemClick(id) },
                    onLongClick = onItemLongClick?.let { { it(id) } },
                ),
            shape = RoundedCornerShape(10.dp),
            colors = CardDefaults.cardColors(
                containerColor = if (isChecked) MaterialTheme.colorScheme.primaryContainer else Color.Transparent
            )
        ) {
            Spacer(modifier = Modifier.height(10.dp))
            Box(
                modifier = Modifier.align(Alignment.CenterHorizontally)
            ) {
                // Hidden files are drawn at 0.4 alpha; the same fade is applied to the name and
                // the leading row, but not to the badges or trailing controls.
                FileThumbnail(
                    fileType,
                    Modifier
                        .size(80.dp)
                        .conditional(isHidden) { alpha(0.4f) },
                    thumbnailUrl,
                    fileSizeText
                )
                // The folder badge takes precedence, so a hidden folder shows only the folder
                // badge and never the hidden badge.
                if (isFolder) {
                    Image(
                        painter = painterResource(id = 2131231459),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(bottom = 6.dp)
                            .size(28.dp)
                            .align(Alignment.BottomEnd)
                    )
                } else if (isHidden) {
                    Image(
                        painter = painterResource(id = R.drawable.hidden),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(end = 9.dp, bottom = 7.dp)
                            .size(24.dp)
                            .align(Alignment.BottomEnd)
                    )
                }
            }
            Spacer(modifier = Modifier.height(9.dp))
            // The name is shortened in the middle when too long, keeping both its start and its
            // extension visible.
            MiddleEllipsisText(
                text = headlineText,
                modifier = Modifier
                    .fillMaxWidth()
                    .conditional(isHidden) { alpha(0.4f) },
                textAlign = TextAlign.Center,
                style = AppTheme.typography.bodyMedium,
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Fixed 20dp row height keeps cards with and without leading or trailing content the
            // same height.
            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .height(20.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    modifier = Modifier.conditional(isHidden) { alpha(0.4f) },
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    leadingContent?.invoke()
                }
                // A caller-supplied trailing slot replaces the default; without one, files whose
                // permission type is NONE get no trailing control at all.
                if (trailingContent != null) {
                    trailingContent()
                } else if (!isPermissionDenied) {
                    // isCheckable is passed as the selection-mode flag, so the more button hides
                    // whenever selection is possible.
                    GridTrailingContent(isCheckable, id, onMoreMenuClick)
                }
            }
            Spacer(modifier = Modifier.height(7.dp))
        }
        // The checkbox is never composed for permission-denied files, and for others it scales in
        // only when the item is checkable and not hidden.
        if (!isPermissionDenied) {
            AnimatedVisibility(
                visible = isCheckable && !isHidden,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(8.dp),
                enter = scaleIn(),
                exit = scaleOut()
            ) {
                CommonCheckbox(isChecked)
            }
        }
    }
}


/**
 * Stand-alone loading skeleton with the same grid settings as FileGrid, for use before any paging
 * source exists.
 */
@Composable
fun GridSkeleton() {
    LazyVerticalGrid(
        columns = GridCells.Adaptive(minSize = 100.dp),
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 18.dp),
        verticalArrangement = Arrangement.spacedBy(13.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Nine placeholders with indexes 0 to 8, so three each get alpha 1, 0.6 and 0.2, fading
        // the skeleton toward the bottom.
        items(9) { index ->
            ShimmerGridItem(index = index)
        }
    }
}


/**
 * More-menu button that animates out instead of vanishing when selection mode starts.
 */
@Composable
fun GridTrailingContent(
    isSelectionMode: Boolean,
    id: String,
    onMoreMenuClick: (String) -> Unit
) {
    // The item with id "solreza_root" never shows the more button, and no item shows it in
    // selection mode.
    val isVisible = !isSelectionMode && id != "solreza_root"
    AnimatedVisibility(
        visible = isVisible,
        enter = scaleIn(),
        exit = scaleOut()
    ) {
        // Only the image is clickable, so taps elsewhere on the row go to the card's own click
        // handler.
        Image(
            painter = painterResource(id = R.drawable.ic_file_more),
            contentDescription = "",
            modifier = Modifier.clickable { onMoreMenuClick(id) }
        )
    }
}

/**
 * Grid that joins several sources under one scroll state, in this order: header, fixed items, then
 * each paging list in turn.
 */
@Composable
fun JoinedGrid(
    scrollableState: LazyGridState,
    items: List<ListData>? = null,
    listOfItems: List<LazyPagingItems<ListData>>,
    checkedIds: Set<String>? = null,
    headerContent: (@Composable LazyGridItemScope.() -> Unit)? = null,
    itemLeadingContent: (@Composable (ListData) -> Unit)? = null,
    trailingType: TrailingType,
    onItemClick: (ListData) -> Unit,
    onItemLongClick: ((ListData) -> Unit)? = null,
    onMoreMenuClick: ((ListData) -> Unit)? = null,
) {
    LazyVerticalGrid(
        columns = GridCells.Adaptive(minSize = 100.dp),
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 18.dp),
        state = scrollableState,
        verticalArrangement = Arrangement.spacedBy(13.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The header is added only when supplied and always spans the full row.
        headerContent?.let { addHeaderItem(it) }
        addJoinedGridItems(
            items, listOfItems, trailingType, checkedIds, onItemClick, onItemLongClick, onMoreMenuClick, itemLeadingContent
        )
    }
}

/**
 * Adds the fixed items and then every paging list to the grid scope; the mapping to FileGridItem
 * matches FileGrid, with checkedIds as the selection set.
 */
private fun LazyGridScope.addJoinedGridItems(
    items: List<ListData>?,
    listOfItems: List<LazyPagingItems<ListData>>,
    trailingType: TrailingType,
    checkedIds: Set<String>?,
    onItemClick: (ListData) -> Unit,
    onItemLongClick: ((ListData) -> Unit)?,
    onMoreMenuClick: ((ListData) -> Unit)?,
    itemLeadingContent: (@Composable (ListData) -> Unit)?
) {
    // Fixed items are added one by one with no key or content type, so their slots are matched by
    // position.
    items?.forEach { item ->
        item {
            FileGridItem(
                id = item.id,
                headlineText = item.fileName,
                thumbnailUrl = if (item.hasThumbnail == true) ThumbnailUtils.getThumbnailUrl(item.downloadUrl) else null,
                fileSizeText = "${item.fileSize}",
                fileType = item.getIdentityHash(),
                isFolder = item.isFolder(),
                isHidden = item.hidden == true,
                isPermissionDenied = item.permissionType == PermissionType.NONE,
                leadingContent = { itemLeadingContent?.invoke(item) },
                isCheckable = trailingType == TrailingType.CHECKABLE,
                isChecked = trailingType == TrailingType.CHECKABLE && checkedIds?.contains(item.id) == true,
                onItemClick = { onItemClick(item) },
                onItemLongClick = { onItemLongClick?.invoke(item) },
                onMoreMenuClick = { onMoreMenuClick?.invoke(item) },
            )
        }
    }
    // Each paging list gets its own block of slots; an empty list adds none, and a null slot shows
    // a placeholder just as in FileGrid.
    listOfItems.forEach { list ->
        items(
            count = list.itemCount,
            contentType = { 1 }
        ) { index ->
            val item = list[index]
            if (item == null) {
                ShimmerGridItem()
            } else {
                FileGridItem(
                    id = item.id,
                    headlineText = item.fileName,
                    thumbnailUrl = if (item.hasThumbnail == true) ThumbnailUtils.getThumbnailUrl(item.downloadUrl) else null,
                    fileSizeText = "${item.fileSize}",
                    fileType = item.getIdentityHash(),
                    isFolder = item.isFolder(),
                    isHidden = item.hidden == true,
                    isPermissionDenied = item.permissionType == PermissionType.NONE,
                    leadingContent = { itemLeadingContent?.invoke(item) },
                    isCheckable = trailingType == TrailingType.CHECKABLE,
                    isChecked = trailingType == TrailingType.CHECKABLE && checkedIds?.contains(item.id) == true,
                    onItemClick = { onItemClick(item) },
                    onItemLongClick = { onItemLongClick?.invoke(item) },
                    onMoreMenuClick = { onMoreMenuClick?.invoke(item) },
                )
            }
        }
        // The loading spacer is checked per list, so it appears right after the list that is
        // loading, between it and the next list.
        if (list.loadState.refresh == LoadState.Loading || list.loadState.append == LoadState.Loading) {
            addSpacerItem()
        }
    }
}


/**
 * Full-width item: maxLineSpan is the number of columns in the current line, so the content takes
 * the whole row whatever the column count.
 */
fun LazyGridScope.addHeaderItem(content: @Composable LazyGridItemScope.() -> Unit) {
    item(
        span = { GridItemSpan(maxLineSpan) },
        content = content
    )
}


// Full-width item appended while a page is loading.
fun LazyGridScope.addSpacerItem() {
    // Content type 0 keeps this spacer out of the reuse pool of the type 1 file cells.
    item(
        span = { GridItemSpan(maxLineSpan) },
        contentType = { 0 }
    ) {
        // Though zero high, the grid's 13dp vertical spacing still applies between it and the row
        // above, and spanning the full row makes any later item begin a new row.
        Spacer(modifier = Modifier.height(0.dp))
    }
}
