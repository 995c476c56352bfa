/*
 * Runs a Compose screen where a PIN is entered or set, driven by a PinActivityViewModel that is
 * scoped to the activity. onCreate finishes when the launch intent has no pin-mode extra, then
 * builds a Scaffold whose top bar and body come from small nested content classes. Each of those
 * classes holds a reference back to the activity or the view model. The confirm action is enabled
 * from state collected from the view model. The close button returns RESULT_CANCELED, while the
 * initial-PIN dialog's button returns RESULT_OK with EXTRA_SHOULD_INIT_PIN set to true.
 */
package com.rennedex.works.drive.ui.passwd

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.rennedex.works.drive.R
import com.rennedex.works.drive.support.ui.dialog.CommonDialogButton
import theme.AppColors
import theme.AppTheme
import com.rennedex.works.drive.support.ui.toolbar.CommonToolbarAppBar
import com.rennedex.works.drive.support.ui.toolbar.CommonToolbarMenuItem
import com.rennedex.works.drive.support.ui.toolbar.CommonToolbarTitle
import com.rennedex.works.drive.support.ui.toolbar.CommonToolbarNavigation
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType

/**
 * Callers must make sure the device runs API level UPSIDE_DOWN_CAKE or higher before launching
 * this activity.
 */
@RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
class PinStringActivity : ComponentActivity() {
    /**
     * Created lazily on first access and shared by every nested content class that receives it.
     */
    private val viewModel by viewModels<PinActivityViewModel>()

    companion object {
        // Key of the result extra; finishWithPinSet stores true under it.
        const val EXTRA_SHOULD_INIT_PIN = "extra_should_init_pin"

        // The pin mode travels as its string rawValue, which is the extra that
        // isPinModeNotProperlySet tests.
        fun intentSetPinMode(context: Context) =
            Intent(context, PinStringActivity::class.java).putExtra(
                IntentConstant.Drive.EXTRA_PIN_MODE,
                PinMode.SET.rawValue
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // finish() only schedules closing, so execution still continues into setContent below.
        if (isPinModeNotProperlySet()) finish()

        // The Scaffold hands system-bar insets to the body as contentPadding, so the body Box sits
        // clear of the bars while drawing edge to edge.
        setContent {
            Scaffold(
                topBar = {
                    OnCreateContent(activity = this@PinStringActivity).content()
                },
                contentWindowInsets = WindowInsets.systemBars,
            ) { contentPadding ->
                OnCreateLayoutContent(activity = this@PinStringActivity).content(contentPadding)
            }
        }
    }

    /**
     * Only absence is checked, so any non-null string passes, including one that matches no
     * PinMode.
     */
    private fun isPinModeNotProperlySet() = intent.getStringExtra(IntentConstant.Drive.EXTRA_PIN_MODE) == null

    /**
     * Wired as the init-PIN dialog button's onClick, so confirming that dialog ends the screen
     * with RESULT_OK.
     */
    private fun finishWithPinSet() {
        setResult(RESULT_OK, Intent().putExtra(EXTRA_SHOULD_INIT_PIN, true))
        finish()
    }

    @Composable
    private fun PinTopAppBar(modifier: Modifier = Modifier) {
        // Title, navigation and actions are each delegated to a helper class that is built anew on
        // every composition.
        CommonToolbarAppBar(
            modifier = modifier,
            titleContent = {
                TopAppBarTitleContent(viewModel).content()
            },
            navigationContent = {
                TopAppBarNavigationContent(viewModel, activity = this@PinStringActivity).content()
            },
            actionsContent = {
                with(TopAppBarActionsContent(viewModel)) {
                    // with() puts the helper in scope, and the actions slot supplies the RowScope
                    // receiver that its content extension needs.
                    content()
                }
            }
        )
    }

    class OnCreateLayoutContent(private val activity: PinStringActivity) {
        /**
         * 전체 content layout
         */
        @Composable
        fun content(paddingValue: PaddingValues) = Box(Modifier.padding(paddingValue)) {
            // Back handling and side-effect setup are composed before the main content, and the
            // init-PIN dialog is the last child of the Box.
            activity.initBackHandlerEntry()

            activity.initSideEffectEntry()
            activity.contentEntry()
            // 초기 PIN 번호 설정 dialog
            activity.InitPinDlg()
        }
    }

    class TopAppBarNavigationContent(
        private val viewModel: PinActivityViewModel,
        private val activity: PinStringActivity,
    ) {
        @Composable
        fun content() {
            // The close icon appears only in change mode when setting is not mandatory; otherwise
            // the toolbar shows no navigation control.
            if (viewModel.isChangeMode && !viewModel.isMustSet) CommonToolbarNavigation(
                onMenuClick = { closeActivity() },
                type = ToolbarMenuType.CLOSE
            )
        }

        /**
         * run makes the activity the receiver, so setResult and finish act on it.
         */
        private fun closeActivity() = activity.run {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    private class TopAppBarActionsContent(private val viewModel: PinActivityViewModel) {
        @Composable
        fun RowScope.content() {
            // Delegated state, so this block recomposes whenever the collected state changes.
            val activityState by viewModel.collectState()

            val passwordLength = viewModel.passwordLength
            // In SET mode both lists must reach passwordLength; with a length of 4, four input
            // digits and three check digits give false. Other modes check only inputPinNumbers.
            val isConfirmBtnEnabled: Boolean = if (viewModel.pinMode == PinMode.SET) {
                activityState.inputPinNumbers.size >= passwordLength && activityState.checkPinNumbers.size >= passwordLength
            } else {
                activityState.inputPinNumbers.size >= passwordLength
            }
            // Tapping hands off to confirmInput, and the color follows enablement: swatch3 when
            // enabled, swatch12 otherwise.
            CommonToolbarMenuItem(
                onClicked = { viewModel.confirmInput() },
                type = ToolbarMenuType.CONFIRM,
                color = if (isConfirmBtnEnabled) AppColors.swatch3 else AppColors.swatch12,
                isEnabled = isConfirmBtnEnabled,
            )
        }
    }

    private class TopAppBarTitleContent(private val viewModel: PinActivityViewModel) {
        @Composable
        fun content() {
            CommonToolbarTitle(
                text = stringResource(
                    id = when {
                        // SET mode shows the pin_setting title, and every other mode shows
                        // pin_check.
                        viewModel.pinMode == PinMode.SET -> R.string.pin_setting
                        else -> R.string.pin_check
                    }
                ),
            )
        }
    }

    private class OnCreateContent(private val activity: PinStringActivity) {
        @Composable
        fun content() = activity.PinTopAppBar()
    }

    /**
     * isMasked is owned by the caller, so toggling it here recomposes everything that reads it.
     */
    private class InputBoxContent(
        private val isMasked: MutableState<Boolean>,
        private val text: String,
        private val hint: String,
    ) {
        @Composable
        fun content(innerContent: @Composable () -> Unit) {
            Column {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(modifier = Modifier.weight(1f)) {
                        // While the text is empty, the hint is drawn beneath innerContent in the
                        // same Box and acts as a placeholder.
                        if (text.isEmpty()) Text(
                            text = hint,
                            color = AppColors.swatch14,
                            style = AppTheme.typography.bodyLarge
                        )
                        innerContent()
                    }
                    // The icon reflects isMasked (view_mode_on while masked), and tapping it flips
                    // the shared state.
                    Image(
                        modifier = Modifier.clickable { togglePasswordVisibility() },
                        painter = painterResource(if (isMasked.value) R.drawable.ic_19__file_view_mode_on__line_normal else R.drawable.ic_18__file_view_mode_off__line_normal),
                        contentDescription = null,
                    )
                }
                HorizontalDivider(
                    thickness = 2.dp,
                    color = MaterialTheme.colorScheme.outlineVariant
                )
            }
        }

        private fun togglePasswordVisibility() {
            isMasked.value = !isMasked.value
        }
    }

    /**
     * The dialog has one confirm button, which finishes the activity through the finishWithPinSet
     * method reference.
     */
    private class InitPinDialogContent(private val activity: PinStringActivity) {
        @Composable
        fun content() = CommonDialogButton(
            title = R.string.all_confirm,
            onClick = activity::finishWithPinSet,
        )
    }
}
