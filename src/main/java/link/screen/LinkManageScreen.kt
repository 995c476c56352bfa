/*
 * Renders the screen for viewing and managing one file's shared link. A view model supplies the
 * state and takes every user action through onAction, and handleSideEffect turns the effects it
 * emits into toasts, share intents, log events or closing the activity. Many taps first dispatch a
 * SendNLog effect and put their follow-up work in its onPostAction lambda, which handleSideEffect
 * runs only after logging. Edit mode is the main shared flag: it swaps the bottom buttons for
 * Cancel and Done, hides the change-setting link and captures Back. The newPassword and refresh
 * arguments are pushed into the view model only when their values change.
 */
package link.screen

import android.content.Intent
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.rennedex.works.drive.R
import com.rennedex.works.drive.common.api.model.request.LinkType
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import ui.dialog.CommonDialog
import ui.dialog.CommonDialogButton
import ui.dialog.CommonDialogButtonContent
import drive.linksettings.LinkAction
import drive.linksettings.LinkFileData
import drive.linksettings.FilledButton as LinkFilledButton
import drive.linksettings.OutlinedButton as LinkOutlinedButton
import drive.linksettings.InfoButton as LinkTextBox
import drive.linksettings.LinkUiEffect
import app.inject.LogHolder
import app.util.drawUnderline as underline
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import app.common.safePainterResource
import theme.AppTheme
import theme.DividerColor
import theme.TextDisabled
import theme.TextPrimary
import theme.TextSecondary
import theme.TextTertiary
import app.ui.common.ToastHelper
import toolbar.CommonToolbarNavigation
import toolbar.CommonToolbarTitle
import util.conditional
import ui.link.viewmodel.LinkManageViewModel

/**
 * Caller-supplied lambdas do the activity-level work, such as finishing, starting the chooser and
 * navigating to invite, history or password, while the view model owns all link state.
 */
@Composable
fun LinkManageScreen(
    file: LinkFileData,
    newPassword: String?,
    refresh: Boolean?,
    viewModel: LinkManageViewModel = hiltViewModel(),
    onFinishActivity: () -> Unit,
    onStartChooserActivity: (Intent) -> Unit,
    onNavigateInvite: (Boolean) -> Unit,
    onNavigateHistory: () -> Unit,
    onNavigatePassword: () -> Unit
) {
    val context = LocalContext.current
    val clipboard = LocalClipboardManager.current
    // state is a delegated local property, so the lambdas below read its current value when they
    // run, not the value from when they were created; log events therefore carry the link type in
    // effect at tap time.
    val state by viewModel.collectAsState()

    // rememberSaveable keeps the confirmation dialog open across configuration changes and
    // activity recreation.
    var showDeleteDialog by rememberSaveable { mutableStateOf(false) }

    // --- Side Effect Handling ---
    viewModel.collectSideEffect { sideEffect ->
        handleSideEffect(
            sideEffect = sideEffect,
            onFinishActivity = {
                viewModel.onAction(LinkUiEffect.SendNLog(state.linkSettings.linkType, "close"))
                onFinishActivity()
            },
            onStartChooserActivity = { intent ->
                onStartChooserActivity(Intent.createChooser(intent, null))
            }
        )
    }

    // --- Error Handling ---
    state.error?.let { errorState ->
        errorState.show()
    }

    // Leaving edit mode takes precedence over closing the screen
    BackHandler(enabled = state.isEditMode) {
        // Back only leaves edit mode here; when not editing, the handler is disabled and Back
        // falls through to the default handling.
        viewModel.onAction(LinkAction.SetEditMode(false))
    }

    // --- Reactive Data Handling ---
    LaunchedEffect(newPassword) {
        // Keyed on newPassword, so this runs on first composition and again only when the value
        // changes; null means no password was passed back, so nothing is dispatched.
        if (newPassword != null) viewModel.onAction(LinkAction.UpdatePassword(newPassword))
    }

    LaunchedEffect(refresh) {
        // refresh is a nullable Boolean, so both null and false skip the reload.
        if (refresh == true) viewModel.onAction(LinkAction.RefreshLinkInfo)
    }

    // Copies the link URL held in state at the moment of the tap, and both copy entry points share
    // this lambda.
    val copyLinkToClipboard = {
        clipboard.setText(AnnotatedString(state.linkUrl))
        // Only up to Android 12L (API 32)
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            // Android 13 and later show their own clipboard confirmation, so the toast is limited
            // to API 32 and below to avoid a duplicate message.
            viewModel.onAction(LinkUiEffect.ShowToast(R.string.link_btn_copy))
        }
    }

    Scaffold(
        topBar = {
            LinkInfoTopBar(
                file = file,
                onFinishActivity = {
                    viewModel.onAction(LinkUiEffect.SendNLog(state.linkSettings.linkType, "close"))
                    onFinishActivity()
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .padding(horizontal = AppTheme.dimens.horizontalPadding)
                .verticalScroll(rememberScrollState())
        ) {
            Spacer(modifier = Modifier.padding(top = 30.dp))

            Row {
                Row(modifier = Modifier.weight(1f)) {
                    // Branch order decides the title: a public or password link is checked before
                    // office and security, and any state matching no flag falls back to the public
                    // title.
                    val titleResId = when {
                        state.isPublicOrPasswordLink -> R.string.link_title_public
                        state.isOfficeLink -> R.string.link_title_office
                        state.isSecurityLink -> R.string.link_title_security
                        else -> R.string.link_title_public
                    }
                    Text(
                        text = stringResource(titleResId),
                        style = AppTheme.typography.body
                    )
                    Spacer(modifier = Modifier.padding(start = 5.dp))
                    // The permission's own title resource is formatted into the
                    // link_permission_desc template.
                    Text(
                        text = stringResource(
                            R.string.link_permission_desc,
                            stringResource(state.linkSettings.permission.title)
                        ),
                        color = TextSecondary,
                        style = AppTheme.typography.body
                    )
                }
                // Only public, password and office links have a history view; security links show
                // no history entry.
                if (state.isPublicOrPasswordLink || state.isOfficeLink) {
                    Text(
                        text = stringResource(R.string.link_history),
                        modifier = Modifier
                            .underline()
                            .clickable {
                                // Navigation is placed in SendNLog's onPostAction, so it happens
                                // only after handleSideEffect has logged the event.
                                viewModel.onAction(
                                    LinkUiEffect.SendNLog(state.linkSettings.linkType, "history") {
                                        onNavigateHistory()
                                    }
                                )
                            },
                        color = TextPrimary,
                        style = AppTheme.typography.body
                    )
                }
            }

            Spacer(modifier = Modifier.padding(top = 20.dp))

            // Link types that have a URL show it as a tap-to-copy box; all other types show the
            // invited-member summary instead.
            if (state.isPublicOrPasswordLink || state.isOfficeLink) {
                LinkTextBox(
                    modifier = Modifier.fillMaxWidth(),
                    text = state.linkUrl,
                    onClick = {
                        viewModel.onAction(LinkUiEffect.SendNLog(state.linkSettings.linkType, "copy_text"))
                        copyLinkToClipboard()
                    }
                )
            } else {
                // securityMemberEmails is nullable, and null and empty both produce the
                // empty-invite prompt in a tertiary text colour.
                val members = state.linkSettings.securityMemberEmails
                LinkTextBox(
                    modifier = Modifier.fillMaxWidth(),
                    text = if (!members.isNullOrEmpty()) {
                        // Shows the first address plus the count of the rest; for example, three
                        // emails pass the first address and 2, and a single email passes it and 0.
                        stringResource(R.string.link_invite_members, members.first(), members.size - 1)
                    } else {
                        stringResource(R.string.link_invite_empty)
                    },
                    textColor = if (!members.isNullOrEmpty()) MaterialTheme.colorScheme.onSurface else TextTertiary,
                    iconRes = if (state.isSecurityLink) R.drawable.ic_link_invite else null,
                    onClick = {
                        viewModel.onAction(
                            LinkUiEffect.SendNLog(state.linkSettings.linkType, "invite") {
                                // Edit mode is cleared before leaving for the invite screen, and
                                // hasNoSecurityMembers is read at callback time and tells that
                                // screen whether any members exist yet.
                                viewModel.onAction(LinkAction.SetEditMode(false))
                                onNavigateInvite(state.hasNoSecurityMembers)
                            }
                        )
                    }
                )
            }

            Spacer(modifier = Modifier.padding(top = 23.dp))

            // The button is enabled only when isLinkSettingsValid holds; a tap logs and opens the
            // confirmation dialog, and the link is deleted only if the dialog is confirmed.
            LinkOutlinedButton(
                sizeModifier = Modifier
                    .fillMaxWidth()
                    .defaultMinSize(minHeight = 46.dp),
                textRes = R.string.link_delete_ok,
                textColor = TextSecondary,
                enabled = state.isLinkSettingsValid,
                onClick = {
                    viewModel.onAction(LinkUiEffect.SendNLog(state.linkSettings.linkType, "delete"))
                    showDeleteDialog = true
                }
            )

            Spacer(modifier = Modifier.padding(top = 20.dp))

            HorizontalDivider(thickness = 1.dp, color = DividerColor)

            Spacer(modifier = Modifier.padding(top = 25.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.link_setting),
                    color = TextPrimary,
                    style = AppTheme.typography.body
                )
                // The change-setting link is hidden while editing and disabled, greyed out and not
                // underlined, when there are no security members.
                if (!state.isEditMode) {
                    val enabled = !state.hasNoSecurityMembers
                    val color = if (enabled) TextSecondary else TextDisabled
                    Text(
                        text = stringResource(R.string.link_change_setting),
                        modifier = Modifier
                            .conditional(enabled) { underline(color) }
                            .clickable(enabled = enabled) {
                                // The log is dispatched before entering edit mode, so the event
                                // still reflects the pre-edit link type.
                                viewModel.onAction(LinkUiEffect.SendNLog(state.linkSettings.linkType, "setting"))
                                viewModel.onAction(LinkAction.SetEditMode(true))
                            },
                        color = color,
                        style = AppTheme.typography.body
                    )
                }
            }

            Spacer(modifier = Modifier.padding(top = 20.dp))

            // Each menu change goes to the view model as its own action. Unsetting sends
            // UpdatePassword(null), the same action that a returned newPassword uses. Setting a
            // password leaves the screen through onNavigatePassword, and the result arrives back
            // as newPassword.
            LinkManageSettingMenus(
                state = state,
                onUpdatePermission = { viewModel.onAction(LinkAction.UpdatePermission(it)) },
                onUpdateValidityPeriod = { viewModel.onAction(LinkAction.UpdateValidityPeriod(it)) },
                onUnsetPassword = { viewModel.onAction(LinkAction.UpdatePassword(null)) },
                onUpdateUseOneBrowser = { viewModel.onAction(LinkAction.UpdateUseOneBrowser(it)) },
                onNavigateSetPassword = onNavigatePassword,
                onSendNLog = { action ->
                    viewModel.onAction(LinkUiEffect.SendNLog(state.linkSettings.linkType, action))
                }
            )

            Spacer(modifier = Modifier.weight(1f))

            // The bottom area has three cases: Cancel and Done while editing, Send and Copy for
            // link types with a URL, and nothing for a security link outside edit mode.
            if (state.isEditMode) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {
                    LinkOutlinedButton(
                        modifier = Modifier.weight(1f),
                        sizeModifier = Modifier.defaultMinSize(minHeight = 50.dp),
                        textRes = R.string.link_btn_cancel,
                        onClick = {
                            viewModel.onAction(LinkUiEffect.SendNLog(state.linkSettings.linkType, "setting_cancel"))
                            viewModel.onAction(LinkAction.SetEditMode(false))
                        }
                    )
                    Spacer(modifier = Modifier.padding(start = 7.dp))
                    // Done is enabled only when hasLinkSettingsChanged is true; UpdateAll is
                    // dispatched before SetEditMode(false), so the save request is sent first and
                    // the controls then return to read-only.
                    LinkFilledButton(
                        modifier = Modifier.weight(1f),
                        sizeModifier = Modifier.defaultMinSize(minHeight = 50.dp),
                        textRes = R.string.link_btn_done,
                        enabled = state.hasLinkSettingsChanged,
                        onClick = {
                            viewModel.onAction(LinkUiEffect.SendNLog(state.linkSettings.linkType, "setting_done"))
                            viewModel.onAction(LinkAction.UpdateAll)
                            viewModel.onAction(LinkAction.SetEditMode(false))
                        }
                    )
                }
            } else if (state.isPublicOrPasswordLink || state.isOfficeLink) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {
                    // The shared text is the file or folder message with the name filled in, one
                    // space, then the URL; handleSideEffect wraps it in an ACTION_SEND intent, and
                    // this screen wraps that intent in a chooser with no title.
                    LinkOutlinedButton(
                        modifier = Modifier.weight(1f),
                        sizeModifier = Modifier.defaultMinSize(minHeight = 50.dp),
                        textRes = R.string.link_send,
                        onClick = {
                            viewModel.onAction(LinkUiEffect.SendNLog(state.linkSettings.linkType, "send"))
                            val message = context.getString(
                                if (file.isFolder) R.string.link_send_message_folder else R.string.link_send_message_file,
                                file.name
                            ) + " " + state.linkUrl
                            viewModel.onAction(LinkUiEffect.SendUrlToOtherApp(message))
                        }
                    )
                    Spacer(modifier = Modifier.padding(start = 7.dp))
                    LinkFilledButton(
                        modifier = Modifier.weight(1f),
                        sizeModifier = Modifier.defaultMinSize(minHeight = 50.dp),
                        textRes = R.string.link_btn_copy_link,
                        onClick = {
                            viewModel.onAction(LinkUiEffect.SendNLog(state.linkSettings.linkType, "copy_button"))
                            copyLinkToClipboard()
                        }
                    )
                }
            }

            Spacer(modifier = Modifier.padding(bottom = 8.dp))
        }

        // The dialog and the spinner below are drawn after the column inside the scaffold content,
        // so they sit on top of it.
        if (showDeleteDialog) {
            // Dismissing or cancelling only hides the dialog; deletion is requested only from the
            // dialog's Delete button.
            LinkDeleteDialog(
                onDismiss = { showDeleteDialog = false },
                onDelete = { viewModel.onAction(LinkAction.DeleteLink) }
            )
        }

        if (state.isLoading) {
            LinkProgress()
        }
    }
}

/**
 * The close button calls whatever onFinishActivity the caller passes; LinkManageScreen passes one
 * that logs a close event before finishing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LinkInfoTopBar(
    file: LinkFileData,
    onFinishActivity: () -> Unit
) {
    TopAppBar(
        title = {
            CommonToolbarTitle(
                title = file.name,
                icon = {
                    if (file.thumbnailUrl.isNotEmpty() || file.icon > 0) {
                        // The icon slot is filled only when there is a thumbnail URL or a positive
                        // icon resource; the file.icon painter is shown while the thumbnail loads
                        // and if loading fails.
                        AsyncImage(
                            model = file.thumbnailUrl,
                            contentDescription = null,
                            modifier = Modifier
                                .size(24.dp)
                                .clip(RoundedCornerShape(4.dp)),
                            placeholder = safePainterResource(file.icon),
                            error = safePainterResource(file.icon)
                        )
                        Spacer(modifier = Modifier.width(10.dp))
                    }
                }
            )
        },
        navigationIcon = {
            CommonToolbarNavigation(onClick = onFinishActivity, type = ToolbarMenuType.CLOSE)
        }
    )
}

@Composable
fun LinkDeleteDialog(
    onDismiss: () -> Unit,
    onDelete: () -> Unit
) {
    // Delete closes the dialog before requesting deletion, so the dialog is already gone while the
    // request runs; Cancel and an outside dismiss only close it.
    CommonDialog(
        onDismissRequest = onDismiss,
        title = stringResource(R.string.link_delete_confirm),
        buttons = {
            CommonDialogButtonContent(
                trailing = {
                    CommonDialogButton(
                        textRes = R.string.cancel,
                        color = TextTertiary,
                        onClick = onDismiss
                    )
                },
                extra = {
                    CommonDialogButton(
                        textRes = R.string.delete,
                        onClick = {
                            onDismiss()
                            onDelete()
                        }
                    )
                }
            )
        }
    )
}

@Composable
fun LinkProgress() {
    // Fills the whole available area so the 25dp indicator is centred over the content.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        CircularProgressIndicator(
            modifier = Modifier
                .size(25.dp)
                .align(Alignment.Center)
        )
    }
}

// --- Helper Functions ---

fun handleSideEffect(
    sideEffect: LinkUiEffect,
    onFinishActivity: () -> Unit,
    onStartChooserActivity: (Intent) -> Unit
) {
    // Maps each view-model effect to a platform action; only FinishActivity and SendUrlToOtherApp
    // go through the caller's callbacks, while toasts and logs are handled directly.
    when (sideEffect) {
        is LinkUiEffect.ShowToast -> {
            // The toast shows a string resource id carried by the effect, such as the copy
            // confirmation sent on API 32 and below.
            ToastHelper.showResource(sideEffect.messageResId)
        }
        is LinkUiEffect.FinishActivity -> {
            onFinishActivity()
        }
        is LinkUiEffect.SendUrlToOtherApp -> {
            // A plain-text ACTION_SEND intent carrying the message; the chooser is added by the
            // callback, not here.
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, sideEffect.message)
            }
            onStartChooserActivity(intent)
        }
        is LinkUiEffect.SendNLog -> {
            // As a when expression with no else branch, this compiles only while the branches
            // cover every LinkType value, so a new link type needs a category here. PUBLIC and
            // PASSWORD share the public category, and SECURITY is logged as otp.
            val tool = when (sideEffect.linkType) {
                LinkType.PUBLIC, LinkType.PASSWORD -> "public"
                LinkType.OFFICE -> "office"
                LinkType.SECURITY -> "otp"
            }
            // The screen name is fixed for every event; the category comes from the link type and
            // the action string comes from the caller, for example history or setting_done.
            LogHolder.logEvent(screenName = "Feature_link", categoryName = tool, actionName = sideEffect.action)
            // The follow-up runs only after the event is logged; plain log events leave
            // onPostAction null and nothing more happens.
            sideEffect.onPostAction?.invoke()
        }
    }
}
