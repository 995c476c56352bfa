/*
 * Compose building blocks for member and search screens: a shared list row, a member row showing
 * its permission level, a bottom sheet for changing or removing a permission, a search text field
 * and a search result list. Item is the common row layout, and both MemberItem and
 * SearchResultList render through it, feeding it a title, an image model, a subtitle and an
 * optional trailing slot. PermissionBottomSheet hides itself through its own sheet state before it
 * reports a choice to the caller. SearchField keeps no text of its own but edits the caller's
 * TextFieldState.
 */
package member

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.bottomsheet.CommonBottomSheet as AppBottomSheet
import app.bottomsheet.CommonBottomSheetMenuItem as BottomSheetMenuItem
import app.bottomsheet.CommonBottomSheetTitle as BottomSheetTitle
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.data.model.Role
import com.rennedex.works.drive.database.model.MemberEntity
import com.rennedex.works.drive.support.ui.bottomsheet.BottomSheetMenuType
import util.conditional
import coil3.compose.AsyncImage
import kotlinx.coroutines.launch
import androidx.compose.material3.CircularProgressIndicator
import theme.AppTheme
import uimodel.FailsUiState
import com.rennedex.works.drive.common.api.model.DirectoryUnit
import theme.CursorColor
import theme.DividerColor
import theme.HintColor
import theme.IconTintColor
import theme.SelectedTextColor
import theme.WarningColor

/**
 * Row layout shared by the member and search lists: a 40dp circular image, a weighted column with
 * title and optional subtitle, then an optional trailing slot. The row is at least 66dp tall and
 * is tappable only when onClick is non-null.
 */
@Composable
fun Item(
    title: AnnotatedString,
    showIcon: Boolean,
    subtitle: String?,
    description: String?,
    onClick: (() -> Unit)?,
    trailing: (@Composable () -> Unit)? = null
) {
    Row(
        modifier = Modifier
            .conditional(onClick != null) {
                // The clickable is only requested when onClick is non-null; the safe call still
                // guards the invocation inside the lambda.
                clickable { onClick?.invoke() }
            }
            .defaultMinSize(minHeight = 66.dp)
            .padding(start = 18.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The description parameter is passed to Coil as the image model, and the placeholder
        // painter is drawn while it loads.
        AsyncImage(
            model = description,
            contentDescription = "",
            modifier = Modifier
                .size(40.dp)
                .aspectRatio(1f)
                .clip(CircleShape),
            placeholder = painterResource(2131231068)
        )

        Spacer(modifier = Modifier.width(15.dp))

        // weight(1f) gives the column all leftover width, so the trailing slot keeps its natural
        // size at the right edge.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(top = 10.dp, end = 18.dp, bottom = 10.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // With fill = false a short title takes only its own width, so the icon sits right
                // beside it, while a long title shrinks, wraps to two lines and ends in an
                // ellipsis instead of pushing the icon out.
                Text(
                    text = title,
                    modifier = Modifier.weight(1f, fill = false),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = AppTheme.typography.title.copy(lineHeight = 18.sp)
                )

                if (showIcon) {
                    Spacer(modifier = Modifier.width(5.dp))

                    Image(
                        painter = painterResource(2131231344),
                        contentDescription = stringResource(2132018408)
                    )
                }
            }

            // Both null and an empty subtitle skip the Text, so no 6dp top gap is left under the
            // title.
            if (!subtitle.isNullOrEmpty()) {
                Text(
                    text = subtitle,
                    modifier = Modifier.padding(top = 6.dp),
                    color = Color(0xFF7E7E7E),
                    style = AppTheme.typography.caption
                )
            }
        }

        // The trailing content is drawn last in the outer Row, after the weighted column.
        trailing?.let {
            it()
        }
    }
}

/**
 * Shows a member through Item: admins get the icon after the name and no trailing slot. onClick is
 * not passed to Item, so for other members only the trailing permission area responds to taps.
 */
@Composable
fun MemberItem(member: MemberEntity, onClick: (() -> Unit)? = null) {
    // The first non-null of name, nickName and i18nName is used. For example, a null name with
    // nickName "kim" gives "kim", and all three null give an empty title.
    val memberName = member.name ?: member.nickName ?: member.i18nName ?: ""

    Item(
        title = AnnotatedString(memberName),
        showIcon = (member.role == Role.ADMIN),
        subtitle = member.email,
        description = member.profileImage,
        onClick = null,
        trailing = {
            if (member.role != Role.ADMIN) {
                // This 18dp-padded area is the only tap target for a non-admin member, and it is
                // tappable only when the caller supplied onClick.
                Row(
                    modifier = Modifier
                        .conditional(onClick != null) {
                            clickable { onClick?.invoke() }
                        }
                        .padding(18.dp)
                ) {
                    // Any permissionType other than WRITE or READ, including null, gives an empty
                    // label, yet the area stays tappable.
                    val roleString = when (member.permissionType) {
                        PermissionType.WRITE -> stringResource(2132017649)
                        PermissionType.READ -> stringResource(2132018759)
                        else -> ""
                    }

                    Text(
                        text = roleString,
                        color = Color(0xFF979797),
                        style = AppTheme.typography.label
                    )

                    // The extra image is drawn only when the area is tappable, so rows that cannot
                    // be opened show just the label.
                    if (onClick != null) {
                        Image(
                            painter = painterResource(2131231429),
                            contentDescription = ""
                        )
                    }
                }
            }
        }
    )
}

/**
 * Sheet for picking WRITE or READ and, optionally, removing the member. permissionType marks the
 * current choice with a highlight colour, emphasized style and an image. Tapping the option that
 * is already selected only closes the sheet and sends no callback.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PermissionBottomSheet(
    permissionType: PermissionType?,
    enableRemoveMenu: Boolean,
    onDismissRequest: () -> Unit,
    onClickBottomSheet: (BottomSheetMenuType) -> Unit
) {
    // The scope is tied to this composition, so a running hide is cancelled if the sheet leaves
    // composition.
    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState()

    // Hides the sheet and reports the dismissal once it is no longer visible
    val bottomSheetHide = remember(scope, sheetState, onDismissRequest) {
        {
            // invokeOnCompletion runs whether the hide finished or was cancelled. The isVisible
            // check means onDismissRequest fires only once the sheet is actually hidden.
            scope.launch {
                sheetState.hide()
            }.invokeOnCompletion {
                if (!sheetState.isVisible) {
                    onDismissRequest()
                }
            }
        }
    }

    // The same onDismissRequest is handed to the sheet directly and is also used by
    // bottomSheetHide after a menu tap.
    AppBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState
    ) {
        BottomSheetTitle(stringResource(2132018183))

        // The hide is launched first but runs asynchronously, so onClickBottomSheet runs while the
        // sheet is still animating and the dismissal is reported later. For example, with
        // permissionType WRITE, tapping WRITE only hides the sheet.
        BottomSheetMenuItem(
            onClick = {
                bottomSheetHide()

                if (permissionType != PermissionType.WRITE) {
                    onClickBottomSheet(BottomSheetMenuType.WRITE)
                }
            },
            type = BottomSheetMenuType.WRITE,
            color = if (permissionType == PermissionType.WRITE) SelectedTextColor else MaterialTheme.colorScheme.onSurface,
            titleStyle = if (permissionType == PermissionType.WRITE) AppTheme.typography.bodyEmphasized else AppTheme.typography.body,
            content = {
                if (permissionType == PermissionType.WRITE) {
                    Image(
                        painter = painterResource(2131230984),
                        contentDescription = ""
                    )
                }
            }
        )

        // Mirrors the WRITE item. With permissionType null, neither item is highlighted, and
        // either tap sends its type.
        BottomSheetMenuItem(
            onClick = {
                bottomSheetHide()

                if (permissionType != PermissionType.READ) {
                    onClickBottomSheet(BottomSheetMenuType.READ)
                }
            },
            type = BottomSheetMenuType.READ,
            color = if (permissionType == PermissionType.READ) SelectedTextColor else MaterialTheme.colorScheme.onSurface,
            titleStyle = if (permissionType == PermissionType.READ) AppTheme.typography.bodyEmphasized else AppTheme.typography.body,
            content = {
                if (permissionType == PermissionType.READ) {
                    Image(
                        painter = painterResource(2131230984),
                        contentDescription = ""
                    )
                }
            }
        )

        // The remove option, set off by a divider, is shown only when enableRemoveMenu is true. It
        // reports REMOVE_FROM_MEMBER whatever the current permission is.
        if (enableRemoveMenu) {
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 18.dp, vertical = 10.dp),
                color = DividerColor
            )

            BottomSheetMenuItem(
                onClick = {
                    bottomSheetHide()
                    onClickBottomSheet(BottomSheetMenuType.REMOVE_FROM_MEMBER)
                },
                type = BottomSheetMenuType.REMOVE_FROM_MEMBER,
                titleStyle = AppTheme.typography.body.copy(color = WarningColor)
            )
        }
    }
}

@Composable
fun SearchField(
    state: TextFieldState,
    hint: String,
    onFocusChanged: (FocusState) -> Unit
) {
    // The interaction source is remembered so focus tracking survives recomposition. isFocused
    // feeds the hint check in the decorator.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val focusManager = LocalFocusManager.current

    BasicTextField(
        state = state,
        modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged(onFocusChanged)
            .onKeyEvent {
                // Releasing Enter drops the focus from the field
                if (it.type == KeyEventType.KeyUp && it.key == Key.Enter) {
                    focusManager.clearFocus()
                }
                // Returning false leaves the key event unconsumed, so the field still receives
                // Enter after focus is cleared.
                false
            }
            .height(44.dp)
            .padding(horizontal = 18.dp),
        textStyle = AppTheme.typography.body,
        keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Search
        ),
        lineLimits = TextFieldLineLimits.SingleLine,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(CursorColor),
        decorator = object : TextFieldDecorator {
            @Composable
            override fun Decoration(innerTextField: @Composable () -> Unit) {
                // The Box overlays the 2dp divider at the bottom of the field, under the
                // icon-and-text row.
                Box {
                    Row(
                        modifier = Modifier.fillMaxHeight(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(2131231463),
                            contentDescription = "",
                            colorFilter = ColorFilter.tint(IconTintColor)
                        )

                        Spacer(modifier = Modifier.width(8.dp))

                        // The hint appears only when the field is both unfocused and empty.
                        // Focusing an empty field hides it before anything is typed.
                        if (!isFocused && state.text.length == 0) {
                            Text(
                                text = hint,
                                color = HintColor,
                                style = AppTheme.typography.body
                            )
                        }

                        // The inner text field follows the hint in the same Row, so the hint is
                        // not drawn over it.
                        innerTextField()
                    }

                    // The underline uses the theme's primary colour whether or not the field has
                    // focus.
                    HorizontalDivider(
                        modifier = Modifier.align(Alignment.BottomCenter),
                        thickness = 2.dp,
                        color = MaterialTheme.colorScheme.primary
                    )
                }
            }
        }
    )
}

/**
 * A null list means the results are still loading, so a centred spinner is shown. An empty list
 * draws nothing, and any other list is shown in a lazy column.
 */
@Composable
fun SearchResultList(
    list: List<FailsUiState>?,
    onClick: (DirectoryUnit) -> Unit
) {
    if (list == null) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp),
            contentAlignment = Alignment.Center
        ) { CircularProgressIndicator() }
    } else if (!list.isEmpty()) {
        LazyColumn(
            contentPadding = PaddingValues(top = 20.dp)
        ) {
            // Items have no explicit keys, so rows follow list position. Each row shows the
            // highlighted name and department, has no icon, and sends its entry to onClick.
            items(list) { result ->
                Item(
                    title = result.highlightedName,
                    showIcon = false,
                    subtitle = result.entry.department,
                    description = result.entry.profileImage,
                    onClick = { onClick(result.entry) }
                )
            }
        }
    }
}
