/*
 * Shows a PIN keypad that either checks an entered PIN (UNLOCK) or takes a new one entered twice
 * (SET), and reports the outcome to the launching screen as an activity result. A caller builds
 * the launch intent with newIntent, which packs the digit count, retry count, mode and two flags
 * as extras. Every composable reads PinActivityViewModel, whose UI state (entered digits,
 * confirmation digits, error, retry count, dialog flag) decides what is drawn, while key taps are
 * passed to the view model. A PasswordValidation side effect either finishes with RESULT_OK or
 * clears digits for another try. Two other exits exist: the overflow dialog finishes with
 * RESULT_OK and extra_should_init_pin, and the close icon finishes with RESULT_CANCELED.
 */
package com.rennedex.works.drive.ui.passwd

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.rennedex.works.drive.R
import com.rennedex.works.drive.support.ui.toolbar.ToolbarMenuType
import ui.dialog.CommonDialog
import ui.dialog.CommonDialogButton
import ui.dialog.CommonDialogButtonContent
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import app.passwd.getErrorString
import theme.AppTheme
import theme.commonTextStyle
import theme.swatch11
import theme.swatch13
import theme.swatch3
import theme.swatch5
import toolbar.CommonToolbarNavigation
import toolbar.CommonToolbarTitle
import app.util.StringUtils.ellipsizeEnd

/**
 * Each private composable below looks up PinActivityViewModel with hiltViewModel() instead of
 * taking state as a parameter, so each reads the view model's state on its own.
 */
class PinNumberActivity : PinNumberActivityInjector() {

    /**
     * Used only by isUnlocking, which can be called outside composition; the composables fetch the
     * view model themselves.
     */
    private val pinViewModel by viewModels<PinActivityViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // InitBackHandler and InitSideEffect draw nothing and only install back handling and the
        // side-effect collector; InitPinDlg draws only while the dialog flag in the UI state is
        // set.
        setContentWithTheme {
            Scaffold(
                topBar = { PinTopAppBar() }
            ) { innerPadding ->
                InitBackHandler()
                InitSideEffect()
                Content(innerPadding)
                InitPinDlg()
            }
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun PinTopAppBar(viewModel: PinActivityViewModel = hiltViewModel()) {
        // The title depends only on pinMode: SET shows the change title, and any other mode shows
        // the plain PIN title.
        with(viewModel) {
            TopAppBar(title = {
                CommonToolbarTitle(
                    title = stringResource(
                        if (pinMode == PinMode.SET) R.string.drive_pin_change
                        else R.string.drive_pin_title
                    )
                )
            }, navigationIcon = {
                if (changeMode && !mustSet) {
                    // The close icon appears only in change mode when setting is not forced, and
                    // tapping it reports RESULT_CANCELED to the caller.
                    CommonToolbarNavigation(
                        onClick = {
                            setResult(RESULT_CANCELED)
                            finish()
                        },
                        type = ToolbarMenuType.CLOSE
                    )
                }
            })
        }
    }

    @Composable
    private fun InitSideEffect() {
        val viewModel: PinActivityViewModel = hiltViewModel()
        with(viewModel) {
            // Side effects are one-shot events, unlike the state read elsewhere, so each
            // validation result is acted on once rather than on every recomposition.
            collectSideEffect {
                when (it) {
                    is PasswordValidation.IsValidatePassword -> {
                        // On success the caller gets RESULT_OK with the current mode under
                        // extra_result_pin_mode, and overridePendingTransition(0, 0) removes the
                        // closing animation, matching the no-animation flag set on launch.
                        if (it.res) {
                            Intent().apply {
                                putExtra("extra_result_pin_mode", pinMode)
                            }.let { data ->
                                setResult(RESULT_OK, data)
                                finish()
                                overridePendingTransition(0, 0)
                            }
                        } else {
                            // On failure in SET mode only the confirmation digits are cleared, so
                            // the first entry stays and the user retypes just the second; in any
                            // other mode the single entry is cleared.
                            if (pinMode == PinMode.SET) {
                                clearCheckNumbers()
                            } else {
                                clearNumbers()
                            }
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun InitBackHandler(viewModel: PinActivityViewModel = hiltViewModel()) {
        with(viewModel) {
            // Enabled when unlocking or when a PIN must be set; the empty lambda consumes the
            // press, so back does nothing in those cases, and otherwise the system default handles
            // back.
            BackHandler(
                (pinMode == PinMode.UNLOCK) || mustSet
            ) { }
        }
    }

    @Composable
    private fun InitPinDlg(viewModel: PinActivityViewModel = hiltViewModel()) {
        with(viewModel) {
            val uiState = viewModel.collectAsState()
            // onDismissRequest is empty, so the OK button is the only way out; it finishes with
            // RESULT_OK plus extra_should_init_pin set to true, a different result from the
            // success path's extra_result_pin_mode.
            if (uiState.value.initPinDlg) {
                CommonDialog(
                    onDismissRequest = { },
                    title = stringResource(R.string.drive_pin_overflow_error_title),
                    text = stringResource(R.string.drive_pin_overflow_error_message),
                    buttons = {
                        CommonDialogButtonContent(trailing = {
                            CommonDialogButton(
                                onClick = {
                                    setResult(
                                        RESULT_OK,
                                        Intent().putExtra("extra_should_init_pin", true)
                                    )
                                    finish()
                                },
                                textRes = R.string.drive_action_ok
                            )
                        })
                    }
                )
            }
        }
    }

    @Composable
    private fun Content(innerPadding: PaddingValues) {
        // The column scrolls so the keypad stays reachable on short screens; items stack as title,
        // subtitle, dots, error row, then keypad.
        Column(
            Modifier
                .padding(innerPadding)
                .fillMaxSize()
                .padding(top = 20.dp)
                .verticalScroll(rememberScrollState())
        ) {
            PinTitle()
            PinDescIfNeeded()
            PinProcess()
            ErrorDescriptionIfNeeded()

            Spacer(Modifier.weight(1F))
            PinNumbers()
        }
    }

    @Composable
    private fun PinTitle(viewModel: PinActivityViewModel = hiltViewModel()) {
        with(viewModel) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 50.dp)
            ) {
                val uiState = collectAsState().value
                // The when has no else branch, so SET and UNLOCK must be every PinMode value; in
                // SET a full first entry means the user is now on the second entry, e.g. with 4
                // digits, 3 entered shows the confirm title and 4 shows the check title.
                Text(
                    text = when (pinMode) {
                        PinMode.SET -> {
                            if (uiState.inputPinNumbers.size == passwordLength) {
                                stringResource(R.string.drive_pin_check_title)
                            } else {
                                stringResource(R.string.drive_pin_confirm_title)
                            }
                        }

                        PinMode.UNLOCK -> stringResource(R.string.drive_pin_title)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.Black,
                    style = commonTextStyle.copy(
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 25.sp,
                        fontWeight = FontWeight(500),
                    ),
                    textAlign = TextAlign.Center
                )
            }
        }
    }

    @Composable
    private fun PinProcess(viewModel: PinActivityViewModel = hiltViewModel()) {
        with(viewModel) {
            // SET mode has no subtitle above the dots, and the dots get 40dp of top padding there
            // instead of 32dp.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = if (pinMode == PinMode.SET) 40.dp else 32.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                collectAsState().value.run {
                    // While confirming a new PIN, the dots show the second entry
                    val pinNumbers =
                        if (pinMode == PinMode.SET && this.inputPinNumbers.size == viewModel.passwordLength) {
                            this.checkPinNumbers
                        } else {
                            this.inputPinNumbers
                        }

                    // One dot is drawn per PIN digit: index i is filled when the list has an
                    // element at i and is a ring otherwise, e.g. passwordLength 6 with 2 digits
                    // gives 2 filled dots and 4 rings.
                    repeat(passwordLength) {
                        Box(
                            modifier = if (pinNumbers.getOrNull(it) != null) {
                                Modifier
                                    .padding(horizontal = 5.dp)
                                    .size(16.dp)
                                    .clip(CircleShape)
                                    .background(swatch3)
                            } else {
                                Modifier
                                    .padding(horizontal = 5.dp)
                                    .size(16.dp)
                                    .border(
                                        width = 2.dp,
                                        color = swatch13,
                                        shape = CircleShape
                                    )
                            }
                        )
                    }
                }


            }
        }
    }

    @Composable
    private fun PinDescIfNeeded(viewModel: PinActivityViewModel = hiltViewModel()) {

        // The early return comes before any flow is collected, so the name and info flows are
        // collected only outside SET mode.
        if (viewModel.pinMode == PinMode.SET) {
            return
        }

        with(viewModel) {
            // Both flows start from an empty string until they emit, so the subtitle first renders
            // with a blank name and info.
            val userNameState = userNameFlow.collectAsState(initial = "")
            val userInfoState = userInfoFlow.collectAsState(initial = "")

            // Name and info are shortened by ellipsizeEnd with limits 14 and 17 before formatting,
            // and the highlight search below uses these shortened values.
            val userName = userNameState.value.ellipsizeEnd(14)

            val userInfo = userInfoState.value.ellipsizeEnd(17)

            val annotatedString = buildAnnotatedString {
                stringResource(id = R.string.drive_pin_subtitle, userName, userInfo).run {
                    val newUserDescArr = "$userName($userInfo)"
                    // The highlight range is the first occurrence of name(info) in the formatted
                    // resource text, so the resource must place the two arguments in exactly that
                    // form for the span to land on them.
                    val startIndex = indexOf(newUserDescArr)
                    val endIndex = startIndex + newUserDescArr.length
                    append(this)
                    addStyle(
                        style = SpanStyle(
                            color = swatch3,
                        ), start = startIndex, end = endIndex
                    )
                }
            }

            Text(
                text = annotatedString,
                modifier = Modifier
                    .padding(
                        start = 18.dp, end = 18.dp,
                        top = 10.dp
                    )
                    .fillMaxWidth(),
                color = swatch11,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.bodySmallRegular
            )
        }

    }

    @Composable
    private fun ErrorDescriptionIfNeeded(viewModel: PinActivityViewModel = hiltViewModel()) {
        // The Row is emitted even with no error, so its 20dp top and bottom padding is always
        // reserved above the keypad.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, top = 20.dp, bottom = 20.dp),
            horizontalArrangement = Arrangement.Center
        ) {
            // Row is inline, so this return leaves the whole composable and the Row stays empty
            // when errorState is null.
            val errorState = viewModel.collectAsState().value.errorState ?: return
            Image(
                painter = painterResource(id = R.drawable.ic_alert),
                contentDescription = "",
                modifier = Modifier.padding(top = 21.dp)
            )
            // getErrorString receives both the retryCount held in the UI state and the view
            // model's own retryCount property.
            Text(
                text = getErrorString(
                    errorState,
                    viewModel.collectAsState().value.retryCount,
                    viewModel.retryCount
                ),
                modifier = Modifier.padding(top = 24.dp),
                style = commonTextStyle.copy(
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 19.sp,
                ),
                color = swatch5,
            )
        }
    }

    @Composable
    private fun PinNumbers(viewModel: PinActivityViewModel = hiltViewModel()) {
        // A 3-column keypad: 1 to 9, then a blank cell, 0 and backspace; every cell has weight 1,
        // so the three columns share the width equally.
        Column(
            modifier = Modifier
                .padding(horizontal = 18.dp),
            verticalArrangement = Arrangement.SpaceEvenly
        ) {
            Row {
                NumberBtn(number = 1)
                NumberBtn(number = 2)
                NumberBtn(number = 3)
            }

            Row {
                NumberBtn(number = 4)
                NumberBtn(number = 5)
                NumberBtn(number = 6)
            }

            Row {
                NumberBtn(number = 7)
                NumberBtn(number = 8)
                NumberBtn(number = 9)
            }

            Row {
                // The empty cell keeps 0 under the middle column.
                Spacer(modifier = Modifier.weight(1F))
                NumberBtn(number = 0)
                // Backspace only calls removePinNumber; which digit list shrinks is decided by the
                // view model.
                Box(
                    modifier = Modifier
                        .weight(1F)
                        .height(60.dp)
                        .clickable { viewModel.removePinNumber() },
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_keyboard_backspace_line),
                        contentDescription = ""
                    )
                }
            }
        }
    }

    /**
     * Declared on RowScope so weight can be applied; each tap passes the digit to the view model
     * as a one-character string, e.g. 7 becomes "7".
     */
    @Composable
    private fun RowScope.NumberBtn(number: Int, viewModel: PinActivityViewModel = hiltViewModel()) {
        with(viewModel) {
            Box(
                modifier = Modifier
                    .weight(1F)
                    .height(60.dp)
                    .clickable { inputPinNumberOnly(number.toString()) },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = number.toString(),
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.headlineMedium
                )
            }
        }
    }

    /**
     * Returns true whenever the view model's changeMode is false, independent of pinMode.
     */
    fun isUnlocking() = !pinViewModel.changeMode

    companion object {
        /**
         * Extras are keyed by string literals, so whatever reads them must use the same spellings.
         */
        fun newIntent(
            context: Context,
            passcodeType: String,
            pinMode: PinMode,
            isChangeMode: Boolean = false,
            isMustSet: Boolean = false,
        ): Intent {
            // When getPinLengthDigit or getSuffixNumber returns null for passcodeType, the length
            // falls back to 4 and the retry count to 5.
            val passwordLength = PasscodeFormat.getPinLengthDigit(passcodeType) ?: 4
            val retryCount = PasscodeFormat.getSuffixNumber(passcodeType) ?: 5

            return Intent(
                context,
                PinNumberActivity::class.java
            ).also { intent ->
                intent.putExtra("extra_passcode_type", passcodeType)
                intent.putExtra("extra_password_length", passwordLength)
                intent.putExtra("extra_retry_count", retryCount)
                // pinMode is stored through a putExtra overload, so PinMode must be Serializable
                // or Parcelable for this to compile.
                intent.putExtra("extra_pin_mode", pinMode)
                intent.putExtra("extra_is_change_mode", isChangeMode)
                intent.putExtra("extra_is_must_set", isMustSet)
                // Opening has no activity animation, and the success path's zero-duration
                // transition does the same on close.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            }
        }
    }
}
