/*
 * Renders one entry of a file or folder activity history in Compose: a header with the actor's
 * avatar, a short date and a description sentence, then rows for each affected content chosen by
 * activity type, then a divider. HistoryItem resolves the HistoryType and passes it to
 * ProfileAndTypeDescription and ContentByHistoryType. Both read HistoryViewModel state to learn
 * whether the viewed resource is a folder and whether this entry is expanded. Expansion lives in
 * the ViewModel's openedItems, so the more and fold buttons change it there. The row helpers share
 * a 36dp height and two icon indents, 66dp and 98dp.
 */
package com.rennedex.works.drive.ui.detail.history

import app.inject.LogHolder
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.rennedex.works.drive.R
import com.rennedex.works.drive.common.api.model.ResourceActivity
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.FileType
import com.rennedex.works.drive.data.model.LinkPermissionType
import app.common.FileIconResolver
import app.common.MiddleEllipsisText
import org.apache.commons.io.FilenameUtils
import org.orbitmvi.orbit.compose.collectAsState
import theme.AppColors
import theme.AppTheme
import theme.AppTypography
import app.util.StringUtils
import util.appClickable
import app.util.formatDateShort
import app.util.parseDriveDate
import app.ui.history.HistoryViewModel

@Composable
fun HistoryItem(item: ResourceActivity) {
    // An activity type that findByName cannot resolve yields null, so the whole entry, divider
    // included, renders nothing.
    HistoryType.findByName(item.activityType)?.run {
        Column(
            modifier = Modifier
                .padding(end = 18.dp)
        ) {
            // The header and the content rows get the resolved HistoryType through the run
            // receiver, so both branch on the same value.
            ProfileAndTypeDescription(
                this@run,
                item
            )

            ContentByHistoryType(
                this@run,
                item
            )

            // The divider's horizontal padding adds to the column's end padding of 18dp, so it
            // ends 36dp short of the right edge.
            Divider(
                modifier = Modifier.padding(
                    horizontal = 18.dp,
                    vertical = 9.5.dp
                ),
                color = AppColors.dividerColor
            )
        }
    }
}

@Composable
private fun ProfileAndTypeDescription(
    historyType: HistoryType,
    item: ResourceActivity,
    viewModel: HistoryViewModel = hiltViewModel()
) {
    // hiltViewModel returns the ViewModel scoped to the current owner, so this is the same
    // HistoryViewModel that ContentByHistoryType and getResIconId read.
    val state by viewModel.collectAsState()

    Row(
        modifier = Modifier
            .padding(start = 18.dp)
            .defaultMinSize(minHeight = 64.dp)
    ) {
        // A missing user or image URL becomes an empty model, and the placeholder and error
        // painters keep the circle filled with the default image.
        val profileImageUrl = item.activityUser?.profileImageUrl ?: ""
        AsyncImage(
            model = profileImageUrl,
            contentDescription = null,
            modifier = Modifier
                .padding(top = 14.dp)
                .clip(CircleShape)
                .size(36.dp),
            placeholder = painterResource(R.drawable.img_history_s_bm),
            error = painterResource(R.drawable.img_history_s_bm),
            contentScale = ContentScale.Crop
        )

        Column(
            modifier = Modifier.padding(
                start = 12.dp,
                top = 11.dp
            )
        ) {
            // The date is parsed, formatted short, then cut at the first period. If formatting
            // gives no period, the whole string stays. A missing or unparsable time hides the date
            // line.
            val dateTime = item.activityTime?.parseDriveDate()
                ?.formatDateShort()
                ?.substringBefore(".")
            if (dateTime != null) {
                Text(
                    dateTime,
                    color = AppColors.swatch14,
                    style = AppTheme.typography.dateTextStyle
                )
            }

            // The content count feeds the plural description. A null contents list counts as zero.
            var size = 0
            item.contents?.let {
                size = it.size
            }

            // Only the first content supplies names for the file-view sentences. It is null when
            // there are no contents.
            val contents = if (size > 0) item.contents?.get(0) else null
            val userName = item.activityUser?.name ?: ""
            // When the viewed resource is a folder, the sentence uses the actor's name and
            // sometimes a count. For a file, the sentence names the file or its parents instead.
            val description = if (state.fileType == FileType.FOLDER) {
                when (historyType) {
                    // UPLOAD in a folder always uses the plural form with the count, even for a
                    // single item.
                    HistoryType.UPLOAD -> stringResource(historyType.multiDesc, userName, size)
                    HistoryType.RENAME -> {
                        if (contents?.isFolder == true) {
                            stringResource(historyType.desc, userName)
                        } else {
                            stringResource(historyType.desc, userName)
                        }
                    }
                    else -> {
                        // For other folder types the plural form is used only above one item. For
                        // example, three deleted items give multiDesc with the user name and 3,
                        // and one item gives desc with the user name only.
                        if (size > 1) {
                            stringResource(historyType.multiDesc, userName, size)
                        } else {
                            stringResource(historyType.desc, userName)
                        }
                    }
                }
            } else {
                when (historyType) {
                    // For RENAME and DELETE on a file, the sentence carries the display form of
                    // the first content's name from StringUtils, or an empty string when there is
                    // none.
                    HistoryType.RENAME,
                    HistoryType.DELETE -> stringResource(
                        historyType.fileDesc,
                        userName,
                        contents?.fileName?.let { StringUtils.toDisplayFileName(it) } ?: ""
                    )
                    HistoryType.MOVE -> {
                        // A missing or empty parent name falls back to the generic folder word, so
                        // a move into or out of an unnamed folder still reads as a full sentence.
                        val prevParentName = contents?.prevParentFileName
                            ?.ifEmpty { stringResource(id = R.string.file_type_folder) }
                            ?: stringResource(id = R.string.file_type_folder)
                        val parentName = contents?.parentFileName
                            ?.ifEmpty { stringResource(id = R.string.file_type_folder) }
                            ?: stringResource(id = R.string.file_type_folder)
                        stringResource(historyType.fileDesc, userName, prevParentName, parentName)
                    }
                    else -> stringResource(historyType.desc, userName)
                }
            }
            // The user name inside the description is emphasized.
            val typeDescription = buildAnnotatedString {
                // Only the first occurrence of the user name is styled. The span runs from that
                // index for the length of the name.
                val start = description.indexOf(userName)
                val end = userName.length + start
                append(description)
                addStyle(
                    SpanStyle(
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = AppTheme.typography.highlightTextStyle.fontSize,
                        fontWeight = AppTheme.typography.highlightTextStyle.fontWeight
                    ),
                    start,
                    end
                )
            }
            Text(
                text = typeDescription,
                modifier = Modifier
                    .padding(top = 4.dp),
                style = AppTheme.typography.descriptionTextStyle
            )
        }
    }
}

@Composable
private fun ContentByHistoryType(
    historyType: HistoryType,
    item: ResourceActivity,
    viewModel: HistoryViewModel = hiltViewModel()
) {
    // State is read again here rather than passed down, so both children recompose independently
    // when fileType or openedItems change.
    val state by viewModel.collectAsState()
    val isFolder = state.fileType == FileType.FOLDER
    // Elvis binds tighter than comparison, so this means the content count, or zero when there are
    // none, is four or more. It gates the fold button.
    val isMoreThanFour = item.contents?.size ?: 0 >= 4
    // Expansion is per entry: openedItems holds the entries the user unfolded, checked with
    // contains.
    val isContentExpanded = state.openedItems.contains(item)

    // A restore from trash in a folder view gets a fixed trash row and a downward arrow above the
    // contents. Each content then shows where it returned to, through ContentTrashRestore.
    if (isFolder && historyType == HistoryType.TRASH_RESTORE) {
        Row(
            modifier = Modifier
                .padding(top = 11.dp)
                .height(36.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_delete_20),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 66.dp)
                    .size(24.dp)
            )
            MiddleEllipsisText(
                text = stringResource(id = R.string.history_trash),
                modifier = Modifier.padding(start = 4.dp),
                style = AppTheme.typography.commonTextStyle
            )
        }
        DownDirectionIcon()
    }

    // Only the first three contents are shown until the item is expanded.
    item.contents?.forEachIndexed { index, content ->
        if (index == 3 && !isContentExpanded) {
            // At index 3 in a collapsed entry the "more" button replaces the fourth row. With six
            // contents, rows 0 to 2 show, then the button. With exactly four, the fourth stays
            // hidden until expanded.
            MoreAndFoldBtn(true) {
                // The event is logged before the entry is added to openedItems. The typeLabel from
                // the ViewModel goes into the event.
                LogHolder.logEvent("Feature_activity", viewModel.getTypeLabel(), "log_unfold")
                viewModel.addOpenedItem(item)
            }
            return@forEachIndexed
        }

        // Rows past the fourth are skipped while collapsed. return@forEachIndexed only skips this
        // element and does not stop the loop.
        if (index > 3 && !isContentExpanded) {
            return@forEachIndexed
        }

        // In a folder view, each content row first names the affected item, then adds
        // type-specific detail beneath it.
        if (isFolder) {
            when (historyType) {
                HistoryType.DELETE -> {
                    // Deleted items are shown struck through and at 0.3 alpha, using the raw file
                    // name. An empty folder name is not replaced by the folder word here.
                    ContentFileNameWithLineThrough(content.fileName, content.isFolder)
                }
                HistoryType.REVISION_RESTORE,
                HistoryType.PERMISSION_CREATE,
                HistoryType.SHARE_DELETE,
                HistoryType.PERMISSION_DELETE,
                HistoryType.UPDATE,
                HistoryType.UNLOCK,
                HistoryType.LOCK,
                HistoryType.UPLOAD -> {
                    // These types only need the item's icon and display name.
                    ContentFileName(content.fileName, content.isFolder)
                }
                HistoryType.MOVE -> {
                    ContentMove(content)
                }
                HistoryType.LINK_CREATE -> {
                    ContentLinkCreate(content)
                }
                HistoryType.LINK_DELETE -> {
                    ContentLinkDelete(content)
                }
                HistoryType.LINK_RESET_PASSWORD -> {
                    // Resetting a link password shows the same file-plus-link rows as creating a
                    // link, with the link text at full strength.
                    ContentLinkCommon(
                        content.fileName,
                        content.isFolder,
                        content.linkType,
                        content.linkPermissionType
                    )
                }
                HistoryType.LINK_MODIFY -> {
                    ContentLinkModify(content)
                }
                HistoryType.CREATE -> {
                    ContentCreate(content)
                }
                HistoryType.RENAME -> {
                    ContentRename(content)
                }
                HistoryType.PERMISSION_ADD_MEMBER,
                HistoryType.SHARE_ADD_MEMBER,
                HistoryType.SHARE_CREATE -> {
                    ContentAddedMembers(content)
                }
                HistoryType.PERMISSION_REMOVE_MEMBER,
                HistoryType.SHARE_REMOVE_MEMBER -> {
                    ContentRemovedMembers(content)
                }
                HistoryType.TRASH_RESTORE -> {
                    ContentTrashRestore(content)
                }
            }
        } else {
            // In a file view the file is already the subject of the header, so only link and
            // member changes add rows. The other types add nothing.
            when (historyType) {
                HistoryType.REVISION_RESTORE,
                HistoryType.PERMISSION_CREATE,
                HistoryType.SHARE_DELETE,
                HistoryType.PERMISSION_DELETE,
                HistoryType.UPDATE,
                HistoryType.UNLOCK,
                HistoryType.LOCK,
                HistoryType.UPLOAD,
                HistoryType.DELETE,
                HistoryType.MOVE,
                HistoryType.CREATE,
                HistoryType.RENAME -> {
                    // Nothing is shown for these types
                }
                HistoryType.LINK_CREATE,
                HistoryType.LINK_RESET_PASSWORD -> {
                    // isTextColorSwatch8 = false puts the icon at the 66dp indent, since no file
                    // row sits above it in a file view.
                    ContentTextWithIcon(
                        R.drawable.img_unlock_20_bmp,
                        getLinkText(content.linkType, content.linkPermissionType),
                        isTextColorSwatch8 = false
                    )
                }
                HistoryType.LINK_DELETE -> {
                    // The positional true dims and strikes through the removed link. The false
                    // uses the 66dp indent.
                    ContentTextWithIcon(
                        R.drawable.img_unlock_20_bmp,
                        getLinkText(content.linkType, content.linkPermissionType),
                        true,
                        false
                    )
                }
                HistoryType.LINK_MODIFY -> {
                    // A link change shows the previous setting struck through, an arrow at the
                    // 106dp offset, then the new setting, all at the 66dp indent.
                    ContentTextWithIcon(
                        R.drawable.img_unlock_20_bmp,
                        getLinkText(content.prevLinkType, content.prevLinkPermissionType),
                        true,
                        false
                    )
                    DownDirectionIcon(true)
                    ContentTextWithIcon(
                        R.drawable.img_unlock_20_bmp,
                        getLinkText(content.linkType, content.linkPermissionType),
                        isTextColorSwatch8 = false
                    )
                }
                HistoryType.PERMISSION_ADD_MEMBER,
                HistoryType.SHARE_ADD_MEMBER,
                HistoryType.SHARE_CREATE -> {
                    // false puts member icons at 66dp instead of the 98dp used under a file row.
                    AddedMemberList(content, false)
                }
                HistoryType.PERMISSION_REMOVE_MEMBER,
                HistoryType.SHARE_REMOVE_MEMBER -> {
                    RemoveMemberList(content, false)
                }
                HistoryType.TRASH_RESTORE -> {
                    // Nothing is shown for this type
                }
            }
        }

        // The fold button follows only the last row of an expanded entry with four or more
        // contents. Shorter entries never get a "more" button, so they need no fold. contents is
        // non-null here because it is being iterated.
        if (isContentExpanded && isMoreThanFour && item.contents!!.size - 1 == index) {
            MoreAndFoldBtn(false) {
                // Removing the entry from openedItems collapses it on the next composition, back
                // to three rows and the "more" button.
                LogHolder.logEvent("Feature_activity", viewModel.getTypeLabel(), "log_fold")
                viewModel.removeOpenedItem(item)
            }
        }

    }
}

@Composable
private fun ContentMove(content: ResourceActivity.Content) {
    Column {
        // Both parents are passed as folders so getDisplayName turns an empty name into the folder
        // word. A null name still becomes an empty string.
        ContentFileNameWithAlpha(
            content.prevParentFileName,
            true
        )
        DownDirectionIcon()
        ContentFileName(
            content.parentFileName,
            true
        )
        ContentFileName(content.fileName, content.isFolder, true)
    }
}

@Composable
private fun ContentCreate(content: ResourceActivity.Content) {
    Column {
        // A missing or empty parent name is replaced before display, so the parent row never
        // renders blank.
        val parentFileName = if (content.parentFileName.isNullOrEmpty()) {
            stringResource(id = R.string.file_type_folder)
        } else {
            content.parentFileName
        }
        // The parent row takes its icon from the created content's isFolder flag, not from the
        // parent.
        ContentFileName(
            parentFileName,
            content.isFolder
        )
        ContentFileName(
            content.fileName, content.isFolder,
            true
        )
    }
}

/**
 * Shows the item that gained members, then each added member at the 98dp indent.
 */
@Composable
private fun ContentAddedMembers(content: ResourceActivity.Content) {
    Column {
        ContentFileName(content.fileName, content.isFolder)
        AddedMemberList(content)
    }
}

@Composable
private fun ContentRemovedMembers(content: ResourceActivity.Content) {
    Column {
        Row(
            modifier = Modifier
                .height(36.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ContentIcon(
                content.fileName,
                content.isFolder,
                Modifier.padding(start = 66.dp)
            )
            MiddleEllipsisText(
                text = content.fileName ?: "",
                modifier = Modifier.padding(start = 4.dp),
                style = AppTheme.typography.commonTextStyle
            )
        }
        RemoveMemberList(content)
    }
}


@Composable
private fun ContentRename(content: ResourceActivity.Content) {
    Column {
        ContentFileName(
            content.fileName,
            content.isFolder,
        )
        ContentFileNameWithAlpha(
            content.prevFileName,
            content.isFolder,
            true
        )
    }
}

@Composable
private fun ContentLinkModify(content: ResourceActivity.Content) {
    Column {
        ContentFileName(
            content.fileName,
            content.isFolder,
        )
        ContentTextWithIcon(
            R.drawable.img_unlock_20_bmp,
            getLinkText(content.prevLinkType, content.prevLinkPermissionType),
            true
        )

        DownDirectionIcon(true)

        ContentTextWithIcon(
            R.drawable.img_unlock_20_bmp,
            getLinkText(content.linkType, content.linkPermissionType),
        )
    }
}

@Composable
private fun ContentLinkDelete(content: ResourceActivity.Content) {
    ContentLinkCommon(
        content.fileName,
        content.isFolder,
        content.linkType,
        content.linkPermissionType,
        true
    )
}


@Composable
private fun ContentLinkCreate(content: ResourceActivity.Content) {
    ContentLinkCommon(
        content.fileName,
        content.isFolder,
        content.linkType,
        content.linkPermissionType
    )
}

@Composable
private fun ContentLinkCommon(
    fileName: String?,
    isFolder: Boolean?,
    linkType: String?,
    linkPermissionType: String?,
    isDimmed: Boolean = false
) {
    Column {
        ContentFileName(fileName, isFolder)
        ContentTextWithIcon(
            R.drawable.img_unlock_20_bmp,
            getLinkText(linkType, linkPermissionType),
            isDimmed
        )
    }
}

@Composable
private fun ContentFileNameWithLineThrough(
    fileName: String?,
    isFolder: Boolean?,
    isDimmed: Boolean = false
) {
    Row(
        modifier = Modifier
            .height(36.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ContentIcon(
            fileName,
            isFolder,
            Modifier.padding(start = if (isDimmed) 98.dp else 66.dp),
            0.3f
        )
        MiddleEllipsisText(
            text = fileName ?: "",
            modifier = Modifier.padding(start = 4.dp),
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.3f),
            textDecoration = TextDecoration.LineThrough,
            style = AppTypography.defaultTextStyle.copy(
                fontSize = 13.sp,
                fontWeight = FontWeight(400),
                lineHeight = 18.sp
            )
        )
    }
}

@Composable
private fun ContentFileName(
    fileName: String?,
    isFolder: Boolean?,
    isDimmed: Boolean = false
) {
    Row(
        modifier = Modifier
            .height(36.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is chosen from the display name, so an unnamed folder still resolves as a
        // folder through isFolder rather than by extension.
        val name = getDisplayName(fileName, isFolder)
        ContentIcon(
            name,
            isFolder,
            Modifier.padding(start = if (isDimmed) 98.dp else 66.dp)
        )
        MiddleEllipsisText(
            text = name,
            modifier = Modifier.padding(start = 4.dp),
            style = AppTheme.typography.commonTextStyle
        )
    }
}

@Composable
private fun ContentFileNameWithAlpha(
    fileName: String?,
    isFolder: Boolean?,
    isDimmed: Boolean = false
) {
    Row(
        modifier = Modifier
            .height(36.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val name = getDisplayName(fileName, isFolder)
        ContentIcon(
            name,
            isFolder,
            Modifier.padding(start = if (isDimmed) 98.dp else 66.dp),
            0.3f
        )
        MiddleEllipsisText(
            text = name,
            modifier = Modifier.padding(start = 4.dp),
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.3f),
            style = AppTypography.defaultTextStyle.copy(
                fontSize = 13.sp,
                fontWeight = FontWeight(400),
                lineHeight = 18.sp
            )
        )
    }
}

@Composable
private fun ContentTextWithIcon(
    iconId: Int,
    title: String?,
    isDimmed: Boolean = false,
    isTextColorSwatch8: Boolean = true
) {
    Row(
        modifier = Modifier
            .height(36.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {

        Image(
            painter = painterResource(id = iconId),
            contentDescription = "",
            modifier = Modifier
                .padding(start = if (isTextColorSwatch8) 98.dp else 66.dp)
                .size(24.dp),
            alpha = if (isDimmed) 0.3f else 1f
        )
        MiddleEllipsisText(
            text = title ?: "",
            modifier = Modifier.padding(start = 4.dp),
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = if (isDimmed) 0.3f else 1f),
            textDecoration = if (isDimmed) TextDecoration.LineThrough else null,
            style = AppTheme.typography.commonTextStyle
        )
    }
}

@Composable
private fun ContentTrashRestore(content: ResourceActivity.Content) {
    Column {
        ContentFileName(content.parentFileName, true)
        ContentFileName(content.fileName, content.isFolder, true)
    }
}

@Composable
private fun MoreAndFoldBtn(hasMore: Boolean, onClick: () -> Unit) {
    // The first padding is the outer margin and the second is inner spacing inside the pill
    // border. The clickable comes last, so the tap area covers the content inside the border only.
    Row(
        modifier = Modifier
            .padding(
                start = 66.dp,
                top = 10.dp,
                bottom = 19.dp
            )
            .border(
                1.dp, AppColors.swatch8,
                shape = RoundedCornerShape(99.dp)
            )
            .padding(
                start = 12.dp,
                top = 9.5.dp,
                end = 11.dp,
                bottom = 9.5.dp
            )
            .appClickable { onClick() },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(
                id = if (hasMore) R.string.file_detail_tab_more_view
                else R.string.file_detail_tab_fold
            ),
            color = AppColors.swatch14,
            style = AppTypography.defaultTextStyle.copy(
                fontSize = 13.sp,
                fontWeight = FontWeight(500),
                lineHeight = 15.sp
            )
        )

        // The same arrow serves both states: rotated 180 degrees for "more" and unrotated for
        // "fold".
        Image(
            painter = painterResource(id = R.drawable.ic_arrow_down_20),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 1.5.dp)
                .rotate(if (hasMore) 180f else 0f)
        )
    }
}

@Composable
private fun AddedMemberList(
    content: ResourceActivity.Content,
    isPostTrash: Boolean = true
) {
    content.members?.forEach {
        Row(
            modifier = Modifier
                .height(36.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_person_24),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = if (isPostTrash) 98.dp else 66.dp)
                    .size(24.dp)
            )
            MiddleEllipsisText(
                text = it.name ?: "",
                modifier = Modifier.padding(start = 4.dp),
                style = AppTheme.typography.commonTextStyle
            )
        }
    }
}

@Composable
private fun RemoveMemberList(
    content: ResourceActivity.Content,
    isDimmed: Boolean = true
) {
    content.members?.forEach {
        ContentTextWithIcon(R.drawable.ic_person_24, it.name ?: "", true, isDimmed)
    }
}

@Composable
private fun DownDirectionIcon(isPostTrash: Boolean = false) {
    Image(
        painter = painterResource(id = R.drawable.ic_down_20),
        contentDescription = "",
        modifier = Modifier.padding(start = if (isPostTrash) 106.dp else 75.25.dp)
    )
}

@Composable
private fun ContentIcon(
    fileName: String?,
    isFolder: Boolean?,
    modifier: Modifier,
    alpha: Float = 1f
) {
    // The caller's modifier carries the indent padding. The fixed 24dp size is appended after it,
    // so the padding sits outside the icon.
    val resId = getResIconId(
        fileName,
        isFolder
    )
    Image(
        painter = painterResource(id = resId),
        contentDescription = "",
        modifier = modifier.size(24.dp),
        alpha = alpha
    )
}

@Composable
private fun getDisplayName(fileName: String?, isFolder: Boolean?): String {
    // A null name gives an empty string even for folders. Only a non-null empty folder name is
    // replaced by the generic folder word.
    if (fileName == null) {
        return ""
    }

    return if (isFolder == true) {
        fileName.ifEmpty {
            stringResource(id = R.string.file_type_folder)
        }
    } else {
        fileName
    }
}

@Composable
private fun getResIconId(
    fileName: String?,
    isFolder: Boolean?,
    viewModel: HistoryViewModel = hiltViewModel()
): Int {
    // Folders get the plain folder icon in MY_DRIVE and the shared-folder icon in any other drive
    // type. Anything not marked as a folder, including a null flag, is resolved by extension. For
    // example, "report.pdf" passes "pdf" to FileIconResolver, and a null name passes null.
    return if (isFolder == true && (viewModel.driveType == DriveType.MY_DRIVE)) R.drawable.ic_folder_only_20
    else if (isFolder == true) R.drawable.ic_shared_folder_20
    else {
        FileIconResolver.getIconRes(fileName?.let {
            FilenameUtils.getExtension(it)
        })
    }
}

@Composable
private fun getLinkText(linkType: String?, linkPermissionType: String?): String {
    // PUBLIC and PASSWORD share one label. Any other or null type gives an empty label.
    val linkText = when (linkType) {
        "PUBLIC",
        "PASSWORD" -> {
            stringResource(id = R.string.link_public)
        }
        "SECURITY" -> {
            stringResource(id = R.string.link_security)
        }
        "OFFICE" -> {
            stringResource(id = R.string.link_office)
        }
        else -> {
            ""
        }
    }

    // An unknown or null permission name resolves to no title, so the permission part is empty.
    val permission = LinkPermissionType.fromNameOrNull(linkPermissionType)
        ?.title
        ?.let { stringResource(it) }
        ?: ""

    val needHyphen = permission.isNotEmpty()

    // The result is the link label, a space, then the permission phrase when a permission
    // resolved. For SECURITY with no known permission this is the security label followed by a
    // single space.
    return "$linkText " + if (needHyphen) {
        stringResource(id = R.string.history_link_permission, permission)
    } else {
        ""
    }
}
