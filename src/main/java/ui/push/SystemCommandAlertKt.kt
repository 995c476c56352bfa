/*
 * Shows an alert dialog for system commands that arrive as push events. A collector tied to the
 * lifecycle writes each PushEvent from EventBus into a remembered MutableState. The composable
 * switches on that state to pick a dialog for RefreshDomain, AccountChanged or BlockOrSuspended,
 * and shows nothing for other events. Every button and dismiss request sets the state back to
 * NoChange, which removes the dialog. Confirming either restarts through AccountReset, or logs the
 * current account out through LoginManager and then calls wipeOut whether the logout succeeds or
 * fails.
 */
package ui.push

import android.content.Context
import account.AccountReset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.LifecycleStartEffect
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.lifecycle.compose.LifecycleStopOrDisposeEffectResult
import androidx.lifecycle.lifecycleScope
import com.rennedex.works.drive.R
import com.rennedex.works.drive.push.PushEvent
import com.belmevik.workslogin.LoginManager
import com.belmevik.workslogin.account.Account
import com.belmevik.workslogin.model.LogoutResult
import event.EventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import timber.log.Timber
import ui.dialog.CommonDialog
import ui.dialog.CommonDialogButton
import ui.dialog.CommonDialogButtonContent

/**
 * Shows an alert for the latest system command received by push.
 */
@Composable
fun SystemCommandAlert(
    accountReset: AccountReset,
) {
    val context = LocalContext.current
    // The collector and the when below share this state, and NoChange means no dialog is shown;
    // remember keeps the current event across recompositions.
    val state = remember { mutableStateOf<PushEvent>(PushEvent.NoChange) }
    val manager = LoginManager.getOrCreate(context)
    // The account is read during composition, so if it is null a logout confirm only resets the
    // state and nothing else happens.
    val account = manager.currentAccount
    val scope = rememberCoroutineScope()

    // The Unit key keeps the effect from restarting on recomposition, so collection starts on each
    // ON_START and stops on ON_STOP or disposal.
    LifecycleStartEffect(Unit) {
        observeLifecycleStart(state, this)
    }

    // NoChange and any other PushEvent subtype fall through to else, so no dialog is shown for
    // them.
    when (state.value) {
        is PushEvent.RefreshDomain -> {
            // Back press and outside taps can dismiss this dialog, and hasConfirmText gives it a
            // labelled extra button that only closes the dialog.
            ShowSystemCommandAlertDialog(
                state = state,
                title = stringResource(R.string.dialog_title_refresh_domain),
                properties = DialogProperties(
                    dismissOnBackPress = true,
                    dismissOnClickOutside = true
                ),
                hasConfirmText = true,
                onConfirm = { launchAccountReset(scope, accountReset) }
            )
        }

        is PushEvent.AccountChanged -> {
            // Back press and outside taps cannot dismiss this dialog, so the user has to press one
            // of its buttons.
            ShowSystemCommandAlertDialog(
                state = state,
                title = stringResource(R.string.dialog_title_account_changed_logout_alert),
                message = stringResource(R.string.dialog_message_account_changed_logout_alert),
                properties = DialogProperties(
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false
                ),
                onConfirm = { logoutAccountFromDialog(account, manager, context, scope, accountReset) }
            )
        }

        is PushEvent.BlockOrSuspended -> {
            ShowSystemCommandAlertDialog(
                state = state,
                title = stringResource(R.string.dialog_title_account_blocked_suspended_alert),
                message = stringResource(R.string.dialog_message_account_blocked_suspended_alert),
                properties = DialogProperties(
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false
                ),
                onConfirm = { logoutAccount(account, manager, context, scope, accountReset) }
            )
        }

        else -> Unit
    }
}

/**
 * Both the success and the failure callback end in wipeOut, so local data is cleared whatever the
 * server returns; with a null account no logout call is made.
 */
private fun logoutAccount(account: Account?, manager: LoginManager, context: Context, scope: CoroutineScope, accountReset: AccountReset) {
    account?.apply {
        manager.logout(context, this, { onAccountLogoutSucceeded(scope, accountReset, it) }, { onAccountLogoutFailed(scope, accountReset, it) })
    }
}

private fun onAccountLogoutSucceeded(scope: CoroutineScope, accountReset: AccountReset, logoutResult: LogoutResult) {
    scope.launch {
        accountReset.wipeOut()
    }
}

private fun onAccountLogoutFailed(
    scope: CoroutineScope,
    accountReset: AccountReset,
    failure: LogoutResult.Failure,
) {
    scope.launch {
        accountReset.wipeOut()
    }
}

private fun onLogoutSucceeded(scope: CoroutineScope, accountReset: AccountReset, logoutResult: LogoutResult) {
    scope.launch {
        accountReset.wipeOut()
    }
}

private fun onLogoutFailed(
    scope: CoroutineScope,
    accountReset: AccountReset,
    failure: LogoutResult.Failure,
) {
    scope.launch {
        accountReset.wipeOut()
    }
}

@Composable
private fun ShowSystemCommandAlertDialog(
    state: MutableState<PushEvent>,
    title: String? = null,
    message: String? = null,
    properties: DialogProperties = DialogProperties(),
    hasConfirmText: Boolean = false,
    onDismiss: () -> Unit = {},
    onConfirm: () -> Unit = {},
) {
    // onDismissRequest only resets the state and runs onDismiss; onConfirm is not called, so
    // closing the dialog this way does no restart or logout.
    CommonDialog(
        onDismissRequest = { onConfirmAction(state, onDismiss) },
        properties = properties,
        title = title,
        text = message,
        buttons = {
            CommonDialogButtonContent(
                extra = {
                    CommonDialogButton(
                        onClick = { resetAndDismiss(state, onDismiss) },
                        textRes = if (hasConfirmText) R.string.dialog_confirm else 0
                    )
                },
                trailing = {
                    CommonDialogButton(
                        onClick = { dismissAndReset(onConfirm, state, onDismiss) },
                        textRes = R.string.dialog_logout
                    )
                }
            )
        },
    )
}

private fun onConfirmAction(state: MutableState<PushEvent>, onDismiss: () -> Unit) {
    state.value = PushEvent.NoChange
    onDismiss()
}

private fun resetAndDismiss(state: MutableState<PushEvent>, onDismiss: () -> Unit) {
    state.value = PushEvent.NoChange
    onDismiss()
}

/**
 * onConfirm runs first, while the dialog still shows, and then the reset to NoChange removes the
 * dialog on the next recomposition.
 */
private fun dismissAndReset(onConfirm: () -> Unit, state: MutableState<PushEvent>, onDismiss: () -> Unit) {
    onConfirm()
    state.value = PushEvent.NoChange
    onDismiss()
}

private fun launchAccountReset(scope: CoroutineScope, accountReset: AccountReset) {
    scope.launch {
        accountReset.restart()
    }
}

private fun logoutAccountFromDialog(account: Account?, manager: LoginManager, context: Context, scope: CoroutineScope, accountReset: AccountReset) {
    account?.apply {
        manager.logout(
            context, this,
            { onLogoutSucceeded(scope, accountReset, it) }, { onLogoutFailed(scope, accountReset, it) }
        )
    }
}

// Collects push events while the lifecycle is started and stops collecting on stop or dispose.
private fun observeLifecycleStart(
    state: MutableState<PushEvent>,
    scope: LifecycleStartStopEffectScope,
): LifecycleStopOrDisposeEffectResult {
    // The collector runs in lifecycleScope rather than in the composition scope, and the cancel
    // handler at the end of this function stops it.
    val job = scope.lifecycleScope.launch {
        // collectLatest cancels the block still running for the previous event when a new one
        // arrives, and ensureActive then throws before the old event is written, so the newest
        // event wins.
        EventBus.events.filterIsInstance<PushEvent>().collectLatest {
            kotlin.coroutines.coroutineContext.ensureActive()
            Timber.d("SystemCommand $it")
            // Each new event, NoChange included, replaces the current value, so a later push swaps
            // or closes an open dialog.
            state.value = it
        }
    }
    // Cancelling on stop means events emitted while the lifecycle is stopped are not collected
    // here.
    return scope.onStopOrDispose {
        job.cancel()
    }
}
