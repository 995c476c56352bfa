package search

import android.content.Context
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
import filelist.GetSupportingContent
import filelist.ListItem
import filelist.ListLabelAccessory
import filelist.MoreSelectableTrailingContent
import app.drive.list.SearchListData
import theme.AppColors
import theme.AppTheme
import util.buildHighlightedText

/**
 * 콘텐츠 매칭 항목에 대한 키워드 하이라이트 Composable
 *
 * @param content 콘텐츠 문자열
 * @param keyword 검색 키워드
 */
@Composable
fun SearchContentHighlightKeyword(content: String, keyword: String) {
    Row(modifier = Modifier.fillMaxWidth()) {
        // The text is inset 83dp from the start and stops 48dp before the end. weight(1f) gives it
        // only the width between those gaps, so it wraps there and shows at most two lines.
        Spacer(modifier = Modifier.padding(start = 83.dp))
        Text(
            text = buildHighlightedText(
                content = content,
                keyword = keyword
            ),
            modifier = Modifier.weight(1f),
            style = AppTheme.typography.minimal,
            color = AppColors.getSwatch11(),
            maxLines = 2
        )
        Spacer(modifier = Modifier.padding(end = 48.dp))
    }
}

@Composable
fun SearchResultFileItem(item: SearchListData, keyword: String,
                         onItemClick: (SearchListData) -> Unit,
                         onItemLongClick: (SearchListData) -> Unit,
                         onItemMoreClick:(SearchListData) -> Unit,
) {
    // Both this Column and ListItem get the same click and long-click handlers, and both pass the
    // same item.
    Column(
        modifier = Modifier
            .combinedClickable(
                onClick = { onItemClick(item) },
                onLongClick = { onItemLongClick(item) }
            ),
        verticalArrangement = Arrangement.Center,
    ) {
         val fileData = item.listData()
         ListItem(
             title = fileData.title(),
             subtitle = fileData.subtitle(),
             thumbnailImageUrl = if (fileData.hasThumbnail() == true) ThumbnailUtils.getThumbnailUrl(fileData.thumbnailId()) else null,
             thumbnailFileKey = fileData.fileKey().toString(),
             fileCount = fileData.fileCount(),
             isFolder = fileData.isFolder(),
             isShared = fileData.isShared(),
             registerLeadingContent = { ListLabelAccessory(fileData) },
             registerSupportingContent = { SearchSupportingContent(item) },
             registerTrailingContent = { MoreSelectableTrailingContent(false, !fileData.isShared(), false) { onItemMoreClick(item) } },
             registerAdditionalContent = {
                 val supportText = item.supportText()
                 if (supportText != null) {
                     Spacer(modifier = Modifier.padding(top =  2.dp))
                     SearchContentHighlightKeyword(content = supportText, keyword = keyword)
                 }
             },
             isSelected = false,
             scopeName = keyword,
             onItemClick = { onItemClick(item) },
             onItemLongClick = { onItemLongClick(item) }
         )
    }
}

@Composable
fun SearchSupportingContent(item: SearchListData) {
    Column {
        // 수정일
        item.listData().modifiedDate(type = OrderByType.MODIFIED_TIME).GetSupportingContent()
        // 상위 폴더명
        val parentFullPathFileName = item.getParentPathFileName(LocalContext.current)
        // Unlike supportText, both null and empty paths hide the whole parent-folder row.
        if (!parentFullPathFileName.isNullOrEmpty()) {
            Spacer(modifier = Modifier.padding(top =  2.dp))
            Row {
                Icon(
                    painter = painterResource(id = R.drawable.ic_search_result_item_corner_down_right),
                    contentDescription = "",
                    tint = AppColors.getSwatch13(),
                )
                MiddleEllipsisText(
                    text = parentFullPathFileName,
                    color = AppColors.getSwatch11(),
                    style = AppTheme.typography.minimal,
                )
            }
        }
    }
}
