/*
 * Builds the screen for inviting members to a link. It has a text field that parses and validates
 * typed emails, the list of emails stored in the view model's link settings, a delete confirmation
 * dialog and a loading indicator. The Orbit view model's state is collected and read for the list,
 * the loading flag and the already-added check. User events go back through onAction for invites,
 * resends and deletes, and through onSideEffect for toasts and log events. Side effects collected
 * from the view model are handled by handleSideEffect. The text state and its error flag are owned
 * by LinkInviteMemberValidationTextField and passed down to the field, its decoration and
 * validateEmails.
 */
package link.screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.clearText
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.rennedex.works.drive.R
import logging.Logger2
import app.ui.common.ToastHelper
import ui.dialog.CommonDialog
import ui.dialog.CommonDialogButton
import ui.dialog.CommonDialogButtonContent
import emptypage.EmptyPage
import com.rennedex.works.drive.support.ui.emptypage.EmptyPageType
import theme.AppTheme
import theme.ColorOnPrimary as onSwatch1
import theme.swatch1
import theme.swatch2
import theme.TextDisabled as swatchDisabled
import theme.WarningColor as swatchError
import theme.TextTertiary as swatchSubtle
import app.common.Validators
import util.noRippleClickable
import drive.linksettings.InviteButton as RoundTextButton
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import toolbar.CommonToolbarNavigation
import toolbar.CommonToolbarTitle
import ui.link.viewmodel.LinkInviteViewModel
import ui.link.viewmodel.SecurityMemberAction
import ui.link.viewmodel.ShareUiEffect
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect

/**
 * Hosts the screen in a Scaffold with a back toolbar. isVisible is read only when choosing which
 * invite action to send, and onFinishActivity is reached only through collected side effects.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LinkInviteMemberScreen(
    isVisible: Boolean,
    viewModel: LinkInviteViewModel = hiltViewModel(),
    onFinishActivity: () -> Unit,
    popBackStack: () -> Unit
) {
    val focusManager = LocalFocusManager.current
    // The state is delegated, so every lambda below reads the latest state at the moment it runs,
    // not the state from when it was created.
    val currentState by viewModel.collectAsState()

    currentState.error?.show()

    viewModel.collectSideEffect { sideEffect ->
        handleSideEffect(sideEffect, onFinishActivity)
    }

    // System back pops the stack directly. The toolbar back icon first sends a "close" log event
    // and pops through that event's post action.
    BackHandler { popBackStack() }

    // 스크롤 시 포커스 해제
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            /**
             * Focus is cleared before any scroll is consumed. It returns the default from super,
             * so this connection takes none of the scroll delta.
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                focusManager.clearFocus()
                return super.onPreScroll(available, source)
            }
        }
    }

    // Tapping the scaffold outside its child controls also clears focus, which adds to the scroll
    // rule above.
    Scaffold(
        modifier = Modifier
            .nestedScroll(nestedScrollConnection)
            .noRippleClickable { focusManager.clearFocus() },
        topBar = {
            TopAppBar(
                title = { CommonToolbarTitle(title = stringResource(R.string.invite_member)) },
                navigationIcon = {
                    CommonToolbarNavigation(type = ToolbarMenuType.BACK, onClick = {
                        viewModel.onSideEffect(ShareUiEffect.SendNLog("close") { popBackStack() })
                    })
                }
            )
        }
    ) { paddingValue ->
        val isDeleteMemberInfo = rememberSaveable { mutableStateOf(false to "") }
        Column(
            modifier = Modifier
                .padding(paddingValue)
                .fillMaxSize()
                .padding(horizontal = AppTheme.dimens.horizontalPadding)
        ) {
            Spacer(modifier = Modifier.padding(top = 20.dp))
            // onInvite only ever receives a non-empty list without duplicates. When isVisible is
            // false and the state reports a security link without members, the emails go out as
            // CreateSecurityLink; otherwise they go out as InviteSecurityMember. isAlreadyAdded
            // returns false while the stored email list is null.
            LinkInviteMemberValidationTextField(
                onInvite = { emails ->
                    viewModel.onSideEffect(ShareUiEffect.SendNLog("mail_send"))
                    if (!isVisible && currentState.isSecurityLinkWithoutMembers) {
                        viewModel.onAction(SecurityMemberAction.CreateSecurityLink(emails))
                    } else {
                        viewModel.onAction(SecurityMemberAction.InviteSecurityMember(emails))
                    }
                },
                onInvalidEmail = {
                    viewModel.onSideEffect(ShareUiEffect.ShowToast(R.string.invalid_email_form))
                },
                onAlreadyAdded = {
                    viewModel.onSideEffect(ShareUiEffect.ShowToast(R.string.already_invited_member))
                },
                isAlreadyAdded = { email ->
                    currentState.linkSettings.securityMemberEmails?.contains(email) == true
                }
            )

            Spacer(modifier = Modifier.padding(top = 10.dp))
            Divider(
                modifier = Modifier.padding(vertical = 10.dp),
                thickness = 1.dp,
                color = swatch2
            )
            // A null or empty list shows the empty page. The same list feeds the already-added
            // check of the text field above.
            val emails = currentState.linkSettings.securityMemberEmails
            if (emails.isNullOrEmpty()) {
                EmptyPage(EmptyPageType.EMPTY_LINK_INVITE_MEMBER)
            } else {
                LazyColumn {
                    // Each row resends or deletes by its own email. Delete only opens the
                    // confirmation dialog, and the delete action is sent when the dialog confirms.
                    items(emails) { email ->
                        LinkInviteMemberItem(
                            email = email,
                            onClickReInvite = {
                                viewModel.onSideEffect(ShareUiEffect.SendNLog("mail_resend"))
                                viewModel.onAction(SecurityMemberAction.ReInviteSecurityMember(email))
                            }
                        ) {
                            viewModel.onSideEffect(ShareUiEffect.SendNLog("mail_delete"))
                            // Stores the target email together with the shown flag, so the dialog
                            // knows which member to remove.
                            isDeleteMemberInfo.value = true to email
                        }
                    }
                }
            }
        }

        if (currentState.isLoading) {
            LinkProgress()
        }

        // first controls whether the dialog is shown and second holds the email. Dismissing keeps
        // the email, because the confirm button calls onDismiss before onDelete, and onDelete
        // still reads second afterwards.
        if (isDeleteMemberInfo.value.first) {
            LinkDeleteMemberDialog(
                onDismiss = { isDeleteMemberInfo.value = false to isDeleteMemberInfo.value.second },
                onDelete = { viewModel.onAction(SecurityMemberAction.DeleteInvitedMember(isDeleteMemberInfo.value.second)) }
            )
        }
    }
}

/**
 * Maps each collected side effect to its UI work. A log event is recorded before its optional
 * onPostAction runs, so a follow-up such as popping the back stack happens after logging.
 */
fun handleSideEffect(sideEffect: ShareUiEffect, onFinishActivity: () -> Unit) {
    when (sideEffect) {
        is ShareUiEffect.ShowToast -> ToastHelper.showResource(sideEffect.messageResId)
        is ShareUiEffect.FinishActivity -> onFinishActivity()
        is ShareUiEffect.SendNLog -> {
            Logger2.logEvent("Feature_link", "invite", sideEffect.action)
            sideEffect.onPostAction?.invoke()
        }
    }
}

/**
 * 링크 초대 멤버 지정 텍스트 필드
 *
 * 이메일 유효성 검사 후, [TextFieldState] 리셋
 * @param onInvite 검증 통과한 이메일 배열과 함께 실행할 콜백 함수
 * @param onInvalidEmail 형식 검증 통과하지 못한 이메일 콜백 함수
 * @param onAlreadyAdded 이미 추가된 이메일 리스트 콜백 함수
 * @param isAlreadyAdded 이미 추가되었는지 반환하는 함수
 */
@Composable
fun LinkInviteMemberValidationTextField(
    onInvite: (List<String>) -> Unit = {},
    onInvalidEmail: () -> Unit = {},
    onAlreadyAdded: () -> Unit = {},
    isAlreadyAdded: (String) -> Boolean
) {
    // Owned here so validateEmails can read and clear the text and the field composables can show
    // it. isError is shared the same way, and the field resets it whenever the text changes.
    val textFieldState = rememberTextFieldState()
    val isError = remember { mutableStateOf(false) }
    // Shared by the enabled invite button and the keyboard Done action, so both run the same
    // validation.
    val onClickInvite: () -> Unit = {
        validateEmails(textFieldState, isError, onAlreadyAdded, onInvalidEmail, isAlreadyAdded, onInvite)
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        LinkInviteMemberBasicTextField2(
            modifier = Modifier.weight(1f),
            isError = isError,
            textFieldState = textFieldState,
            onClickInvite = onClickInvite
        )

        Spacer(modifier = Modifier.padding(start = 10.dp))

        // With empty text the button has no action. The IME Done key can still call onClickInvite,
        // which then invites nothing.
        if (textFieldState.text.isNotEmpty()) {
            // Both branches render the same label. Only the colors differ, and only this branch
            // validates on click.
            RoundTextButton(
                text = stringResource(R.string.invite_hint),
                textColor = onSwatch1,
                containerColor = swatch1,
                onClick = onClickInvite
            )
        } else {
            RoundTextButton(
                text = stringResource(R.string.invite_hint),
                textColor = swatchDisabled,
                borderColor = swatch2,
                onClick = {}
            )
        }
    }
}

private fun validateEmails(
    textFieldState: TextFieldState,
    isError: MutableState<Boolean>,
    onAlreadyAdded: () -> Unit,
    onInvalidEmail: () -> Unit,
    isAlreadyAdded: (String) -> Boolean,
    onInvite: (List<String>) -> Unit
) {
    val validatedEmailList = arrayListOf<String>()
    val alreadyAddedEmailList = arrayListOf<String>()
    val invalidEmailList = arrayListOf<String>()
    val emailText = textFieldState.text.toString().trim()
    emailText.split(" ", ",", ";", "\n").forEach {
        // The trim here only filters out empty pieces, such as the one left between a comma and
        // the space after it. The checks below use the token as split.
        if (it.trim().isEmpty()) return@forEach
        when {
            isAlreadyAdded(it) -> alreadyAddedEmailList.add(it)
            !Validators.isValidEmail(it) -> invalidEmailList.add(it)
            // A token repeated within one input is added once, and the first occurrence keeps its
            // place.
            !validatedEmailList.contains(it) -> validatedEmailList.add(it)
        }
    }
    // The error border shows whenever any token is rejected, even if other tokens were valid. It
    // stays until the text changes, because the field's LaunchedEffect keyed on the text resets
    // it.
    isError.value = invalidEmailList.isNotEmpty() || alreadyAddedEmailList.isNotEmpty()
    // Only one outcome runs. An already-added email wins over an invalid one, and any rejection
    // blocks the whole batch, so no valid address is sent until the input is corrected.
    when {
        alreadyAddedEmailList.isNotEmpty() -> onAlreadyAdded()
        invalidEmailList.isNotEmpty() -> onInvalidEmail()
        validatedEmailList.isEmpty() -> Unit
        else -> {
            // Input that holds only separators never reaches this branch. The text is cleared
            // only after a successful call.
            onInvite(validatedEmailList)
            // Clearing changes the text, which also runs the field's error reset.
            textFieldState.clearText()
        }
    }
}

/**
 * Confirmation dialog for removing one invited member. Cancel and confirm both close it, and only
 * confirm also deletes.
 */
@Composable
fun LinkDeleteMemberDialog(
    onDismiss: () -> Unit,
    onDelete: () -> Unit
) {
    CommonDialog(
        onDismissRequest = { onDismiss() },
        title = stringResource(R.string.delete_member),
        buttons = {
            CommonDialogButtonContent(
                trailing = { DeleteDialogCancelContent(onDismiss) },
                extra = { DeleteDialogConfirmContent(onDismiss, onDelete) }
            )
        }
    )
}

/**
 * Single-line email field whose Done IME action runs the same validation as the invite button. The
 * decorator draws the placeholder, clear icon and border.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LinkInviteMemberBasicTextField2(
    modifier: Modifier = Modifier,
    isError: MutableState<Boolean>,
    textFieldState: TextFieldState,
    onClickInvite: () -> Unit,
) {
    val focusManager = LocalFocusManager.current
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()

    val text = textFieldState.text.toString()
    // Keyed on the text, so any edit, including clearing, drops the error state set by
    // validateEmails. It also runs on first composition, when the flag is already false.
    LaunchedEffect(text) {
        if (isError.value) isError.value = false
    }

    BasicTextField(
        state = textFieldState,
        modifier = modifier
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(17.dp))
            .height(36.dp)
            .onPreviewKeyEvent { keyEvent ->
                if (keyEvent.type == KeyEventType.KeyUp && keyEvent.key == Key.Enter) {
                    // A hardware Enter clears focus only on key up. Returning false below lets the
                    // event continue to the field.
                    focusManager.clearFocus()
                }
                false
            },
        textStyle = AppTheme.typography.input,
        keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = KeyboardType.Email,
            imeAction = ImeAction.Done
        ),
        onKeyboardAction = { onClickInvite() },
        lineLimits = TextFieldLineLimits.SingleLine,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
        decorator = { innerTextField ->
            BasicTextFieldDecoration(textFieldState, isError, isFocused, interactionSource, innerTextField)
        }
    )
}

/**
 * One invited member row. The email takes the remaining width and is ellipsized, which keeps the
 * resend label and delete icon at the right edge, with a minimum row height of 48dp.
 */
@Composable
fun LinkInviteMemberItem(
    email: String,
    onClickReInvite: () -> Unit,
    onClickDelete: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 48.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = email,
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            style = AppTheme.typography.body
        )

        Spacer(modifier = Modifier.padding(start = 18.dp))

        Text(
            text = stringResource(R.string.resend),
            modifier = Modifier.clickable { onClickReInvite() },
            color = swatch1,
            style = AppTheme.typography.body
        )

        Spacer(modifier = Modifier.padding(start = 18.dp))

        Icon(
            painter = painterResource(id = R.drawable.close_active),
            contentDescription = "",
            modifier = Modifier.clickable { onClickDelete() },
            tint = swatchSubtle
        )
    }
}

@Composable
private fun DeleteDialogCancelContent(onDismiss: () -> Unit) {
    CommonDialogButton(
        onClick = { onDismiss() },
        textRes = R.string.cancel,
        color = swatchSubtle
    )
}

/**
 * Closes the dialog before sending the delete action. This order relies on onDismiss keeping the
 * stored email.
 */
@Composable
private fun DeleteDialogConfirmContent(
    onDismiss: () -> Unit,
    onDelete: () -> Unit
) {
    CommonDialogButton(
        onClick = {
            onDismiss()
            onDelete()
        },
        textRes = R.string.delete
    )
}

/**
 * Shown only while the field has text. Clearing through it changes the text, which also resets the
 * error flag.
 */
@Composable
private fun BasicTextFieldClearIcon(textFieldState: TextFieldState) {
    if (textFieldState.text.isNotEmpty()) {
        Icon(
            painter = painterResource(id = R.drawable.ic_circle_clear),
            contentDescription = "",
            modifier = Modifier.clickable { textFieldState.clearText() },
            tint = Color.Unspecified
        )
    }
}

/**
 * Wraps the inner field in the Material outlined decoration to get the placeholder, the clear icon
 * and a rounded border. The border color follows focus, and isError switches it to the warning
 * color.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun BasicTextFieldDecoration(
    textFieldState: TextFieldState,
    isError: MutableState<Boolean>,
    isFocused: Boolean,
    interactionSource: MutableInteractionSource,
    innerTextField: @Composable () -> Unit
) {
    OutlinedTextFieldDefaults.DecorationBox(
        value = textFieldState.text.toString(),
        innerTextField = innerTextField,
        enabled = true,
        singleLine = true,
        visualTransformation = VisualTransformation.None,
        interactionSource = interactionSource,
        placeholder = { Text(text = stringResource(R.string.invite_member_placeholder)) },
        trailingIcon = { BasicTextFieldClearIcon(textFieldState = textFieldState) },
        contentPadding = OutlinedTextFieldDefaults.contentPadding(top = 0.dp, bottom = 0.dp),
        container = {
            val color =
                if (isFocused) swatch1 else swatch2

            OutlinedTextFieldDefaults.ContainerBox(
                enabled = true,
                isError = isError.value,
                interactionSource = interactionSource,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = color,
                    unfocusedBorderColor = color,
                    errorBorderColor = swatchError
                ),
                shape = RoundedCornerShape(50.dp),
                focusedBorderThickness = 1.dp,
                unfocusedBorderThickness = 1.dp
            )
        }
    )
}
