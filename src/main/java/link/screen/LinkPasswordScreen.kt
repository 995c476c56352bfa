/*
 * Collects an optional password for an encrypted link and hands the result back through the
 * caller's popBackStack callback: the entered string on confirm or save, null on discard.
 * LinkPasswordScreen owns the password state and shares that same MutableState with
 * LinkPasswordBasicTextField, which writes every keystroke into it. Validity is derived from that
 * state and drives the enabled check action, the inline error text and whether leaving the screen
 * asks first. LinkAlertDialog only reports which button was pressed; the screen decides what each
 * choice does.
 */
package link.screen

import com.rennedex.works.drive.R
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.material3.TopAppBar
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import toolbar.CommonToolbarMenuItem
import toolbar.CommonToolbarNavigation
import toolbar.CommonToolbarTitle
import ui.dialog.CommonAlertDialog
import dialog.DialogButtons
import ui.dialog.DialogTextButton
import theme.AppTheme
import theme.dialogCancelTextColor as DialogCancelTextColor
import theme.DividerColor
import theme.WarningColor as PasswordInvalidColor

/**
 * Draws a single-line password field with a show/hide toggle and an underline, writing edits
 * straight into the caller's state so the caller sees every change.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LinkPasswordBasicTextField(
    modifier: Modifier,
    password: MutableState<String>
) {
    val focusManager = LocalFocusManager.current
    val interactionSource = remember { MutableInteractionSource() }
    // rememberSaveable keeps the show/hide choice across configuration changes. The password
    // itself is held in the caller's remember state, which does not survive them.
    val visible = rememberSaveable { mutableStateOf(false) }
    // While hidden, each character is drawn as '*', so "abcd" shows as "****". The stored value is
    // never changed.
    val visualTransformation =
        if (visible.value) VisualTransformation.None else PasswordVisualTransformation('*')
    // One height serves both the field and the divider's top padding, so the underline sits on the
    // field's bottom edge; change both together.
    val textFieldHeight = 34.dp

    BasicTextField(
        value = password.value,
        onValueChange = { password.value = it },
        modifier = modifier
            .height(textFieldHeight)
            .onKeyEvent {
                // Enter releases the focus without consuming the event
                if (it.type == KeyEventType.KeyUp && it.key == Key.Enter) {
                    // Clearing focus normally hides the soft keyboard, which stands in for a done
                    // action because imeAction is None.
                    focusManager.clearFocus()
                }
                // Returning false leaves the key event unconsumed, so other handlers still receive
                // it.
                false
            },
        textStyle = AppTheme.typography.body,
        keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.None
        ),
        visualTransformation = visualTransformation,
        cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
        decorationBox = { innerTextField ->
            TextFieldDefaults.DecorationBox(
                value = password.value,
                innerTextField = innerTextField,
                enabled = true,
                singleLine = true,
                visualTransformation = visualTransformation,
                interactionSource = interactionSource,
                label = null,
                placeholder = {},
                leadingIcon = null,
                prefix = null,
                suffix = null,
                supportingText = null,
                contentPadding = TextFieldDefaults.contentPaddingWithoutLabel(
                    start = 0.dp,
                    bottom = 0.dp
                ),
                container = {
                    Row {
                        // The weighted spacer takes up the free width and pushes the toggle icon
                        // to the end of the row.
                        Spacer(modifier = Modifier.weight(1f))
                        // Toggles whether the password is shown in plain text
                        Icon(
                            painter = painterResource(
                                id = if (visible.value) R.drawable.ic_password_shown else R.drawable.ic_password_hidden
                            ),
                            contentDescription = "",
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .clickable { visible.value = !visible.value },
                            tint = Color.Unspecified
                        )
                    }
                    HorizontalDivider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = textFieldHeight),
                        thickness = 2.dp,
                        color = DividerColor
                    )
                }
            )
        }
    )
}

/**
 * Hosts the password entry. popBackStack(password) confirms, popBackStack(null) discards.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LinkPasswordScreen(
    popBackStack: (String?) -> Unit
) {
    // Controls whether the save-or-discard dialog is shown. It is raised by back navigation only
    // when the password is valid.
    val showAlertDialog = remember { mutableStateOf(false) }
    val password = remember { mutableStateOf("") }

    // derivedStateOf reruns only when password changes, and readers recompose only when the
    // true/false result flips.
    val isValidPassword = remember {
        derivedStateOf {
            // The lookahead checks only the first character against the listed set. The length
            // check applies to the whole string, and matches needs the full string to match. So
            // "abcd" and "a bc" pass, "abc" fails as too short, " abcd" fails on its leading
            // space, and anything over 16 characters fails.
            !password.value.isBlank() &&
                    Regex("(?=[0-9a-zA-Z$\u20A9`\\-~!@:;%^&=\\\\,\"\'_*+|(){}\\[\\].?<>/#]).{4,16}")
                        .matches(password.value)
        }
    }

    // When the password is invalid this handler is disabled, so system back goes to the next
    // handler without asking. When it is valid, back opens the dialog instead of leaving.
    BackHandler(
        enabled = isValidPassword.value,
        onBack = {
            showAlertDialog.value = true
        }
    )

    Scaffold(
        topBar = {
            TopAppBar(
                title = { CommonToolbarTitle(title = stringResource(R.string.encrypted_link_generation_password)) },
                navigationIcon = {
                    CommonToolbarNavigation(type = ToolbarMenuType.BACK, onClick = {
                        if (isValidPassword.value) {
                            // A valid password may be lost here, so the user is asked whether to
                            // save it first.
                            showAlertDialog.value = true
                        } else {
                            // An empty or invalid entry has nothing worth keeping, so the screen
                            // leaves at once and reports null.
                            popBackStack(null)
                        }
                    })
                },
                actions = {
                    CommonToolbarMenuItem(
                        type = ToolbarMenuType.CHECK,
                        enabled = isValidPassword.value,
                        onClick = { popBackStack(password.value) }
                    )
                }
            )
        },
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(it)
                    .padding(horizontal = AppTheme.dimens.horizontalPadding),
                horizontalAlignment = Alignment.Start
            ) {

                // The padded spacer only adds 20dp of space above the description.
                Spacer(
                    modifier = Modifier.padding(
                        top = 20.dp
                    )
                )
                Text(
                    text = stringResource(id = R.string.link_password_description),
                    style = AppTheme.typography.subtitle,
                )
                Spacer(
                    modifier = Modifier.padding(
                        top = 12.dp
                    )
                )
                // Compose PasswordInput
                LinkPasswordBasicTextField(
                    modifier = Modifier.fillMaxWidth(),
                    password = password
                )

                // Validation error
                if (!isValidPassword.value && !password.value.isBlank()) {
                    Spacer(
                        modifier = Modifier.padding(
                            top = 15.dp
                        )
                    )
                    Text(
                        text = stringResource(id = R.string.link_password_destruction),
                        style = AppTheme.typography.caption,
                        color = PasswordInvalidColor
                    )
                }
            }
        }
    )

    // The dialog is drawn outside the Scaffold and only while the flag is true, so setting the
    // flag to false removes it.
    if (showAlertDialog.value) {
        // Cancel discards and leaves with null. Save leaves with the current text, which is valid
        // because the dialog only opens when it is.
        LinkAlertDialog(
            onDismiss = {
                showAlertDialog.value = false
            },
            onCancel = {
                popBackStack(null)
            },
            onSave = {
                popBackStack(password.value)
            }
        )
    }
}

/**
 * A two-button confirmation whose buttons always hide the dialog before running the caller's
 * action. A dismiss request outside the buttons only hides it.
 */
@Composable
fun LinkAlertDialog(
    onDismiss: () -> Unit,
    onCancel: () -> Unit,
    onSave: () -> Unit
) {
    // Both button handlers call onDismiss first, so the dialog flag is cleared before the caller
    // navigates away.
    CommonAlertDialog(
        onDismissRequest = { onDismiss() },
        text = stringResource(id = R.string.link_password_save_confirm),
        buttons = {
            DialogButtons(
                negativeButton = {
                    DialogTextButton(
                        onClick = {
                            onDismiss()
                            onCancel()
                        },
                        textRes = R.string.address_cancel_delete,
                        textColor = DialogCancelTextColor
                    )
                },
                positiveButton = {
                    DialogTextButton(
                        onClick = {
                            onDismiss()
                            onSave()
                        },
                        textRes = R.string.save
                    )
                }
            )
        }
    )
}
