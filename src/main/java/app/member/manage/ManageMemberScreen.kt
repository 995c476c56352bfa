/*
 * Renders a member-management screen driven by an Orbit view model: it collects state and one-shot
 * side effects, sends every user action to viewModel.onAction as a MemberEvent, and turns effects
 * into host callbacks, toasts or one of two confirmation dialogs. Below the toolbar sit a search
 * field and a banner, then either search results when the query is non-empty or paged member
 * lists. AdminList is used for MemberType.ADMIN and MemberList for every other type. MemberList
 * keeps the tapped member's id and permission in local state so the permission bottom sheet can
 * report the chosen menu together with that id. Dialog visibility lives in remembered flags that
 * effects set and dialog buttons clear.
 */
package app.member.manage

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role as SemanticsRole
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import com.rennedex.works.drive.R
import app.permission.FilePermission
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.data.model.Role
import com.rennedex.works.drive.database.model.MemberEntity
import com.rennedex.works.drive.support.ui.bottomsheet.BottomSheetMenuType
import com.rennedex.works.drive.ui.share.member.manage.MemberType
import member.Item as ItemRow
import member.PermissionBottomSheet
import member.SearchResultList
import member.SearchField as SearchTextField
import app.ui.common.ToastHelper
import util.noRippleClickable
import theme.AppTheme
import theme.LinkTextColor
import theme.SubTextColor
import ui.dialog.CommonDialog
import ui.dialog.CommonDialogButtonContent
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import toolbar.CommonToolbarTitle
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ManageMemberScreen(
    onClickConfirm: (MemberType) -> Unit,
    onClickBack: () -> Unit,
    onNavigate: ((FilePermission) -> Unit)? = null,
    viewModel: ManageMemberViewModel = hiltViewModel()
) {
    // The safe cast gives null when the context is not an Activity, and the edge-to-edge call is
    // then skipped. Turning off decorFitsSystemWindows lets content draw behind the system bars,
    // which is why the Column below applies paddingValues, consumeWindowInsets and imePadding.
    val window = (LocalContext.current as? Activity)?.window
    window?.let { WindowCompat.setDecorFitsSystemWindows(it, false) }
    // Delegating to the collected state recomposes the screen on every new state, which updates
    // the confirm button's enabled flag and the search results.
    val state by viewModel.collectAsState()

    // Both flags survive recomposition. The dialog block at the bottom checks the invitation flag
    // first, so if both are true only the invitation dialog shows, and the exit dialog appears
    // once that flag is cleared.
    val showSendInvitationDialog = remember { mutableStateOf(false) }
    val showExitConfirmDialog = remember { mutableStateOf(false) }

    val context = LocalContext.current
    state.error?.show()

    // Each effect is handled once. Navigation effects call the host lambdas, the two dialog
    // effects set their flags, and the rejection effects show toasts.
    viewModel.collectSideEffect { e ->
        when (e) {
            MemberEffect.OnCancelDone -> onClickBack()
            is MemberEffect.OnConfirmDone -> {
                onClickConfirm(e.type)
            }

            is MemberEffect.ViewParentMembers -> {
                // onNavigate defaults to null, and in that case this effect does nothing.
                onNavigate?.invoke(e.parentPermission)
            }

            MemberEffect.SendInvitationMessageConfirmDialog -> {
                showSendInvitationDialog.value = true
            }

            MemberEffect.SubPermissionChangeConfirmDialog -> {
                showExitConfirmDialog.value = true
            }

            MemberEffect.NotAllowedMember -> ToastHelper.showResource(R.string.member_fail_message)
            MemberEffect.MustHaveAtLeastOneAdmin -> ToastHelper.showResource(R.string.member_error_message)
            MemberEffect.AlreadyAdded -> {
                // Formats the same string resource as the parent-folder banner below, using
                // ppFolderName as its argument.
                ToastHelper.showMessage(context.getString(R.string.member_name_message, viewModel.ppFolderName))
            }
        }
    }
    // Three separate paged flows feed the lists: newly added members, masters and the original
    // pagingData. MemberList shows all three, while AdminList shows only the first and the third.
    val newlyAddedItems = viewModel.newlyAddedMembers.collectAsLazyPagingItems()
    val items = viewModel.masters.collectAsLazyPagingItems()
    val originalItems = viewModel.pagingData.collectAsLazyPagingItems()
    val focusManager = LocalFocusManager.current

    // System back is sent to the view model instead of popping the screen. The screen itself only
    // calls onClickBack when an OnCancelDone effect arrives.
    BackHandler {
        viewModel.onAction(MemberEvent.OnPressSystemBack)
    }

    // 목록을 스크롤하면 키보드 포커스를 해제
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            /**
             * Clears focus, which hides the keyboard, as soon as a scroll begins. It then returns
             * the default pre-scroll result, which consumes no offset, so the scroll itself is
             * unaffected.
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                focusManager.clearFocus()
                return super.onPreScroll(available, source)
            }
        }
    }
    // The root-level noRippleClickable clears focus when the user taps anywhere not handled by a
    // child, with no ripple.
    Scaffold(
        modifier = Modifier
            .nestedScroll(nestedScrollConnection)
            .noRippleClickable { focusManager.clearFocus() },
        topBar = {
            TopAppBar(
                title = { CommonToolbarTitle(title = stringResource(viewModel.type.titleResId)) },
                navigationIcon = {
                    Image(
                        painter = painterResource(R.drawable.ic_back),
                        contentDescription = null,
                        modifier = Modifier
                            .clickable { viewModel.onAction(MemberEvent.OnPressSystemBack) }
                            .padding(18.dp)
                    )
                },
                actions = {
                    Text(
                        text = stringResource(R.string.confirm),
                        modifier = Modifier
                            .clickable(enabled = state.isValid) {
                                // Clicks are ignored while state.isValid is false.
                                viewModel.onAction(MemberEvent.OnClickConfirm)
                            }
                            .padding(18.dp),
                        style = AppTheme.typography.body2
                    )
                }
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .consumeWindowInsets(paddingValues)
                .imePadding()
        ) {
            // Each focus change of the field is reported as an event carrying only isFocused.
            SearchTextField(
                viewModel.searchTextState,
                stringResource(viewModel.type.searchHintResId),
                { viewModel.onAction(MemberEvent.OnSearchFieldFocusChanged(it.isFocused)) }
            )
            // The banner is picked by precedence. If ppFolderName is non-null, the message and the
            // link are shown. Otherwise the type's descriptionResId is shown if it has one, and
            // otherwise nothing. The let block returns Unit, which is non-null, so the elvis
            // branch runs only when ppFolderName is null.
            viewModel.ppFolderName?.let { name ->
                Text(
                    text = stringResource(R.string.member_name_message, name),
                    modifier = Modifier.padding(start = 18.dp, top = 15.dp, end = 18.dp),
                    color = SubTextColor,
                    style = AppTheme.typography.body2
                )
                // Only this link text is clickable, and it sends OnClickViewParentMembers.
                Text(
                    text = stringResource(R.string.member_name_action),
                    modifier = Modifier
                        .padding(start = 18.dp, top = 5.dp, end = 18.dp, bottom = 22.dp)
                        .clickable { viewModel.onAction(MemberEvent.OnClickViewParentMembers) },
                    color = LinkTextColor,
                    style = AppTheme.typography.body2
                )
            } ?: viewModel.type.descriptionResId?.let { resId ->
                Text(
                    text = stringResource(resId),
                    modifier = Modifier.padding(start = 18.dp, top = 15.dp, end = 18.dp, bottom = 22.dp),
                    color = SubTextColor,
                    style = AppTheme.typography.body2
                )
            }
            // Any non-empty query replaces the member lists with state.searchResult. Tapping a
            // result sends OnClickAdd with that result.
            if (viewModel.searchTextState.text.isNotEmpty()) {
                SearchResultList(state.searchResult) { viewModel.onAction(MemberEvent.OnClickAdd(it)) }
            } else {
                // MemberType.ADMIN gets AdminList, whose rows can only be removed. Every other
                // type gets MemberList, whose rows open the permission bottom sheet.
                when (viewModel.type) {
                    MemberType.ADMIN -> AdminList(
                        newlyAddedItems, originalItems
                    ) { viewModel.onAction(MemberEvent.OnClickRemove(it)) }

                    else -> MemberList(
                        newlyAddedItems, items, originalItems,
                        { viewModel.onAction(MemberEvent.OnClickPermission) }
                    ) { id, menu ->
                        when (menu) {
                            // Maps the sheet's menu choices to events, keyed by the tapped
                            // member's id.
                            BottomSheetMenuType.WRITE -> viewModel.onAction(MemberEvent.OnClickWrite(id))
                            BottomSheetMenuType.READ -> viewModel.onAction(MemberEvent.OnClickRead(id))
                            // Any menu type other than WRITE, READ and REMOVE_FROM_MEMBER is
                            // ignored.
                            BottomSheetMenuType.REMOVE_FROM_MEMBER -> viewModel.onAction(MemberEvent.OnClickRemove(id))
                            else -> {}
                        }
                    }
                }
            }
        }
    }
    // The else-if means the two dialogs are never composed at the same time.
    if (showSendInvitationDialog.value) {
        // This state is remembered only while the dialog is in composition, so every new opening
        // starts with the yes option selected.
        val sendInvitationMessage = remember { mutableStateOf(true) }
        CommonDialog(
            onDismissRequest = { showSendInvitationDialog.value = false },
            title = stringResource(R.string.send_invitation_title),
            text = stringResource(R.string.send_invitation_message),
            extraContent = {
                Column(modifier = Modifier.selectableGroup()) {
                    // Both rows read the same boolean, one directly and one negated, so exactly
                    // one of them is always selected.
                    RadioRow(sendInvitationMessage.value, stringResource(R.string.send_invitation_yes)) {
                        sendInvitationMessage.value = true
                    }
                    RadioRow(!sendInvitationMessage.value, stringResource(R.string.send_invitation_no)) {
                        sendInvitationMessage.value = false
                    }
                }
            },
            buttons = {
                CommonDialogButtonContent(
                    trailing = {
                        Text(
                            text = stringResource(R.string.cancel),
                            modifier = Modifier
                                .clickable { showSendInvitationDialog.value = false }
                                .padding(18.dp)
                        )
                    },
                    extra = {
                        Text(
                            text = stringResource(R.string.confirm),
                            modifier = Modifier
                                .clickable {
                                    // The flag is cleared before the event is sent, so the dialog
                                    // closes whatever the view model does next. The chosen boolean
                                    // travels with the event.
                                    showSendInvitationDialog.value = false
                                    viewModel.onAction(MemberEvent.OnClickSendInvitationMessageDialogConfirm(sendInvitationMessage.value))
                                }
                                .padding(18.dp)
                        )
                    }
                )
            }
        )
    } else if (showExitConfirmDialog.value) {
        CommonDialog(
            onDismissRequest = { showExitConfirmDialog.value = false },
            title = stringResource(R.string.exit_confirm_title),
            text = stringResource(R.string.exit_confirm_message),
            buttons = {
                CommonDialogButtonContent(
                    trailing = {
                        Text(
                            text = stringResource(R.string.cancel),
                            modifier = Modifier
                                .clickable { showExitConfirmDialog.value = false }
                                .padding(18.dp)
                        )
                    },
                    extra = {
                        Text(
                            text = stringResource(R.string.confirm),
                            modifier = Modifier
                                .clickable {
                                    showExitConfirmDialog.value = false
                                    // Closes the dialog and sends the confirm event, which carries
                                    // no payload.
                                    viewModel.onAction(MemberEvent.OnClickSubPermissionChangeDialogConfirm)
                                }
                                .padding(18.dp)
                        )
                    }
                )
            }
        )
    }
}

/**
 * Lists three sections in order: newly added, masters and original. The key suffixes -new, -pre
 * and -ori keep LazyColumn keys unique when the same memberId appears in more than one flow, since
 * a LazyColumn does not allow duplicate keys.
 */
@Composable
private fun MemberList(
    newlyAddedItems: LazyPagingItems<MemberEntity>,
    items: LazyPagingItems<MemberEntity>,
    originalItems: LazyPagingItems<MemberEntity>,
    onClickItem: () -> Unit,
    onSelectPermission: (String, BottomSheetMenuType) -> Unit
) {
    val listState = rememberLazyListState()

    val sheetVisible = remember { mutableStateOf(false) }
    // Despite its name, permissionType holds the tapped member's memberId. The sheet callback
    // passes it as the first argument of onSelectPermission.
    val permissionType = remember { mutableStateOf("") }
    val permissionValue = remember { mutableStateOf<PermissionType?>(null) }

    // originalItems의 첫 항목이 바뀌면 맨 위로 스크롤
    if (originalItems.itemCount > 0) {
        // The effect restarts only when the first original item's memberId changes, for example
        // when a different member moves to the top, and it then scrolls the list back to index 0.
        // peek reads the item without triggering a page load. The effect exists only while the
        // list has at least one item.
        LaunchedEffect(originalItems.peek(0)?.memberId) {
            listState.animateScrollToItem(0)
        }
    }
    LazyColumn(state = listState, contentPadding = PaddingValues(top = 20.dp)) {
        // 최근 추가된 멤버들 (위쪽)
        items(
            count = newlyAddedItems.itemCount,
            key = newlyAddedItems.itemKey { it.memberId + "-new" },
            contentType = { 1 }
        ) { index ->
            newlyAddedItems[index]?.let { member ->
                AdminItem(member) {
                    // onClickItem runs first, then the row's id and permission are stored, and
                    // then the sheet opens. Rows in the original section do the same.
                    onClickItem()
                    permissionType.value = member.memberId
                    permissionValue.value = member.permissionType
                    sheetVisible.value = true
                }
            }
        }
        // 이전에 추가된 멤버들
        items(
            count = items.itemCount,
            key = items.itemKey { it.memberId + "-pre" },
            contentType = { 1 }
        ) { index ->
            items[index]?.let { member ->
                ItemRow(
                    AnnotatedString(member.name ?: member.nickName ?: member.i18nName ?: ""),
                    member.role == Role.ADMIN,
                    member.email,
                    member.profileImage,
                    null
                ) {}
            }
        }
        // 기존 멤버들
        items(
            count = originalItems.itemCount,
            key = originalItems.itemKey { it.memberId + "-ori" },
            contentType = { 1 }
        ) { index ->
            originalItems[index]?.let { member ->
                AdminItem(member) {
                    onClickItem()
                    permissionType.value = member.memberId
                    permissionValue.value = member.permissionType
                    sheetVisible.value = true
                }
            }
        }
    }

    // The sheet is composed only while sheetVisible is true, and onDismissRequest clears it. A
    // menu choice forwards the stored member id and the menu type.
    if (sheetVisible.value) {
        PermissionBottomSheet(
            permissionValue.value,
            true,
            onDismissRequest = { sheetVisible.value = false },
            onClickBottomSheet = { type -> onSelectPermission(permissionType.value, type) }
        )
    }
}

/**
 * Shows newly added members above the original ones, keyed by bare memberId. The remove icon on
 * each row sends that row's memberId to onClickRemove.
 */
@Composable
fun AdminList(
    newlyAddedItems: LazyPagingItems<MemberEntity>,
    items: LazyPagingItems<MemberEntity>,
    onClickRemove: (String) -> Unit
) {
    val listState = rememberLazyListState()
    // Same scroll-to-top rule as MemberList: scrolling happens when the first original item's id
    // changes, and only while the list is non-empty.
    if (items.itemCount > 0) {
        LaunchedEffect(items.peek(0)?.memberId) {
            listState.animateScrollToItem(0)
        }
    }
    LazyColumn(state = listState, contentPadding = PaddingValues(top = 20.dp)) {
        items(
            count = newlyAddedItems.itemCount,
            key = newlyAddedItems.itemKey { it.memberId },
            contentType = { 1 }
        ) { index ->
            newlyAddedItems[index]?.let { member ->
                AdminItem(member) { onClickRemove(member.memberId) }
            }
        }
        items(
            count = items.itemCount,
            key = items.itemKey { it.memberId },
            contentType = { 1 }
        ) { index ->
            items[index]?.let { member ->
                AdminItem(member) { onClickRemove(member.memberId) }
            }
        }
    }
}

/**
 * Applying selectable with the RadioButton role to the whole Row makes the full row the touch
 * target and exposes the radio semantics. The icon has no content description because the text
 * labels the row.
 */
@Composable
fun RadioRow(selected: Boolean, text: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(selected = selected, role = SemanticsRole.RadioButton, onClick = onClick)
            .padding(horizontal = 2.dp, vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Picks the on or off drawable from the selected flag. The row does not change the flag
        // itself; the caller's onClick does.
        Image(
            painter = painterResource(
                if (selected) {
                    R.drawable.ic_radio_on
                } else {
                    R.drawable.ic_radio_off
                }
            ),
            contentDescription = null,
        )
        Spacer(Modifier.width(5.dp))
        Text(text = text, style = AppTheme.typography.body1)
    }
}

/**
 * The display name falls back from name to nickName to i18nName and then to an empty string. For
 * example, a member with no name but the nickname "Kim" shows "Kim". The admin badge flag is true
 * only for Role.ADMIN.
 */
@Composable
internal fun AdminItem(entity: MemberEntity, onClick: () -> Unit) {
    val memberName = entity.name ?: entity.nickName ?: entity.i18nName ?: ""
    ItemRow(
        AnnotatedString(memberName),
        entity.role == Role.ADMIN,
        entity.email,
        entity.profileImage,
        null
    ) {
        // Only the trailing icon is clickable, with 18dp padding that widens its touch area.
        // Depending on the caller, onClick either removes the member or opens the permission
        // sheet.
        Image(
            painter = painterResource(R.drawable.ic_remove),
            contentDescription = "",
            modifier = Modifier
                .clickable { onClick() }
                .padding(18.dp)
        )
    }
}
