/*
 * Renders one search-result row by wrapping FileListItem in a clickable Column, with every value
 * taken from the SearchListData item and the keyword on each composition. The supporting area
 * shows the modified time and, when one resolves, the parent folder path behind an arrow icon. The
 * bottom area shows the matched content text with the keyword highlighted. Click and long-click
 * are wired to both the outer Column and FileListItem, and the more button reports through
 * onItemMoreClick.
 */
package search

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.rennedex.works.drive.R
import com.rennedex.works.drive.data.model.list.OrderByType
import com.rennedex.works.drive.support.utils.ThumbnailUtils
import app.common.MiddleEllipsisText
import app.drive.filelist.FileListItem
import app.drive.filelist.MoreSelectableTrailingContent
import app.drive.filelist.SupportingContent
import com.rennedex.works.drive.data.model.Status
import app.drive.list.SearchListData
import theme.AppColors
import theme.AppTheme
import app.util.buildHighlightedText

/**
 * 콘텐츠 매칭 항목에 대한 키워드 하이라이트 Composable
 *
 * @param content 콘텐츠 문자열
 * @param keyword 검색 키워드
 */
@Composable
fun SearchContentHighlightKeyword(content: String, keyword: String) {
    Row(modifier = Modifier.fillMaxWidth()) {
        // Padding on an empty Spacer sets its width, so this reserves 83dp to the left of the
        // content text.
        Spacer(modifier = Modifier.padding(start = 83.dp))
        // weight(1f) gives the text whatever width is left between the two spacers, and any text
        // longer than two lines is cut off.
        Text(
            text = buildHighlightedText(
                contentText = content,
                keyword = keyword
            ),
            modifier = Modifier.weight(1f),
            style = AppTheme.typography.minimal,
            color = AppColors.swatch11,
            maxLines = 2
        )
        // Reserves 48dp to the right, so the text never runs to the row's end.
        Spacer(modifier = Modifier.padding(end = 48.dp))
    }
}

/**
 * The opt-in is needed because combinedClickable is an experimental foundation API.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SearchResultFileItem(item: SearchListData, keyword: String,
                         onItemClick: (SearchListData) -> Unit,
                         onItemLongClick: (SearchListData) -> Unit,
                         onItemMoreClick:(SearchListData) -> Unit,
) {
    // Both gestures pass the same item to their callback, so the caller knows which row was hit.
    Column(
        modifier = Modifier
            .combinedClickable(
                onClick = { onItemClick(item) },
                onLongClick = { onItemLongClick(item) }
            ),
        verticalArrangement = Arrangement.Center,
    ) {
         val fileData = item.listData
         // The thumbnail URL is built only when hasThumbnail is exactly true, so both null and
         // false give null. isLocked is true only when statuses is non-null and contains LOCKED.
         FileListItem(
             id = fileData.id,
             headlineText = fileData.fileName,
             supportingText = if (fileData.hasThumbnail == true) ThumbnailUtils.getThumbnailUrl(fileData.downloadUrl) else null,
             fileIcon = fileData.getIdentityHash(),
             isShared = fileData.isMyDriveShared,
             isLocked = fileData.statuses?.contains(Status.LOCKED) == true,
             supportingContent = { SearchSupportingContent(item) },
             trailingContent = { MoreSelectableTrailingContent(false, !fileData.isMyDriveShared, false) { onItemMoreClick(item) } },
             bottomContent = {
                 val supportText = item.content
                 if (supportText != null) {
                     // This block runs only when item.content is non-null, so an empty string
                     // still adds the spacer and an empty highlighted line.
                     Spacer(modifier = Modifier.padding(top =  2.dp))
                     SearchContentHighlightKeyword(content = supportText, keyword = keyword)
                 }
             },
             isSelected = false,
             highlightKeyword = keyword,
             onItemClick = { onItemClick(item) },
             onItemLongClick = { onItemLongClick(item) }
         )
    }
}

/**
 * Stacks the modified-time line, which always shows, above an optional parent-folder row.
 */
@Composable
fun SearchSupportingContent(item: SearchListData) {
    Column {
        // 수정일
        SupportingContent(item.listData.getInfoByOrder(OrderByType.MODIFIED_TIME))
        // 상위 폴더명
        val parentFullPathFileName = item.resolveParentName(LocalContext.current)
        // isNullOrEmpty skips both null and "", so the arrow icon never appears without a path
        // beside it.
        if (!parentFullPathFileName.isNullOrEmpty()) {
            Spacer(modifier = Modifier.padding(top =  2.dp))
            Row {
                Icon(
                    painter = painterResource(id = R.drawable.ic_search_result_item_corner_down_right),
                    contentDescription = "",
                    tint = AppColors.swatch13,
                )
                MiddleEllipsisText(
                    text = parentFullPathFileName,
                    color = AppColors.swatch11,
                    style = AppTheme.typography.minimal,
                )
            }
        }
    }
}
