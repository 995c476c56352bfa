/*
 * Shows a Compose passcode screen that either checks a typed passcode (unlock) or takes a new one
 * plus a confirmation (set), then hands the outcome back through setResult. Most composables get
 * PinActivityViewModel through hiltViewModel() and read its Orbit state with collectAsState.
 * Typing sends each character list to the view model, losing focus asks it to check for errors,
 * and the toolbar OK calls validatePasswdAndSave. The view model answers with a PasswordValidation
 * side effect that either finishes the screen with the mode or, when unlocking, clears the input.
 * Its initPinDlg state opens a dialog that finishes with a re-init flag, and newIntent packs mode,
 * lengths and flags into the launch Intent.
 */
package com.rennedex.works.drive.ui.passwd

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.rennedex.works.drive.R
import com.rennedex.works.drive.ui.BaseActivity
import ui.dialog.CommonDialog
import ui.dialog.CommonDialogButtonContent
import org.orbitmvi.orbit.compose.collectAsState
import org.orbitmvi.orbit.compose.collectSideEffect
import app.passwd.getErrorString
import theme.AppColors
import theme.AppTheme
import theme.defaultTextStyle
import app.util.StringUtils.ellipsizeEnd

/**
 * Hosts the passcode screen, whose whole UI is set once in onCreate; isUnlocking reports whether
 * the activity's view model is outside change mode.
 */
class PinStringActivity: BaseActivity() {

    @Composable
    private fun InitBackHandler(viewModel: PinActivityViewModel =  hiltViewModel()) {
        // Back is swallowed while unlocking or while a passcode must be set, so the user cannot
        // leave without a result; otherwise BackHandler is disabled and back behaves normally.
        val isBackHandler = viewModel.pinMode == PinMode.UNLOCK || viewModel.mustSet
        BackHandler(isBackHandler){
            // 잠금 화면에서는 백키를 무시한다
        }
    }

    @Composable
    private fun InitPinDlg(viewModel: PinActivityViewModel = hiltViewModel()) {
        // The dialog stays in the composition for as long as the state's initPinDlg is true.
        if (viewModel.collectAsState().value.initPinDlg) {
            // The empty onDismissRequest means touching outside the dialog or pressing back does
            // not close it. Only OK ends it: it hands back "extra_should_init_pin" and finishes.
            CommonDialog(
                onDismissRequest = {},
                title = stringResource(R.string.lockscreen_pinnumber_error_dialog_title2),
                text = stringResource(R.string.lockscreen_pinnumber_error_dialog_message),
                buttons = {
                    CommonDialogButtonContent(
                        trailing = {
                            TextButton(onClick = { setResult(Activity.RESULT_OK, Intent().putExtra("extra_should_init_pin", true)); finish() }) {
                                Text(stringResource(android.R.string.ok))
                            }
                        }
                    )
                }
            )
        }
    }

    @Composable
    private fun InitSideEffect(viewModel: PinActivityViewModel = hiltViewModel()) {
        // Orbit's collectSideEffect collects the view model's side-effect stream inside the
        // composition, so each effect is handled once rather than on every recomposition.
        viewModel.collectSideEffect { sideEffect ->
            when(sideEffect) {
                is PasswordValidation.IsValidatePassword -> {
                    // A valid result finishes the screen with RESULT_OK and the current pinMode
                    // under "extra_result_pin_mode".
                    if(sideEffect.res) {
                        Intent().run {
                            putExtra("extra_result_pin_mode", viewModel.pinMode)
                            setResult(Activity.RESULT_OK, this)
                            finish()
                            // Called after finish, this drops the exit animation, matching the
                            // FLAG_ACTIVITY_NO_ANIMATION used on launch.
                            overridePendingTransition(0, 0)
                        }
                    } else {
                        // Only unlock mode clears the input after a failed check; in the other
                        // modes the typed text stays so the user can correct it.
                        if(viewModel.pinMode == PinMode.UNLOCK) {
                            viewModel.clearNumbers()
                        }
                    }
                }
            }
        }
    }

    @Composable
    private fun InputAndErrorDesc(viewModel: PinActivityViewModel = hiltViewModel()) {
        Box(
            modifier = Modifier.height(64.dp).fillMaxWidth(),
            contentAlignment = Alignment.BottomStart
        ) {
            // The field text lives in saveable local state, so it survives configuration changes,
            // while the view model holds its own copy as a list.
            val numbers = rememberSaveable { mutableStateOf("") }
            // Whenever the state's inputPinNumbers is empty, the local text is blanked too, so a
            // reset done in the view model also clears what the field shows.
            if(viewModel.collectAsState().value.inputPinNumbers.isEmpty()) numbers.value = ""
            // SET mode shows the "first" prompt as placeholder; every other mode shows the "input
            // new" prompt.
            InputBox(
                title = stringResource(if(viewModel.pinMode == PinMode.SET) R.string.lockscreen_pinnumber_set_first_textview else R.string.lockscreen_pinnumber_set_input_new_textview),
                value = numbers.value,
                // 포커스를 잃으면 입력값을 검사한다
                onFocusChanged = { if (!it.isFocused) viewModel.checkInputStateError() },
                onValueChange = {
                    numbers.value = it
                    viewModel.inputPinString(it.toList().map { char -> char.toString() })
                }
            )
        }
        Box(
            modifier = Modifier.height(44.dp).fillMaxWidth(),
            contentAlignment = Alignment.CenterStart
        ) {
            // The error row is empty while errorState is null; getErrorString gets both the
            // retryCount from the state and the one from the view model.
            viewModel.collectAsState().value.errorState?.also { errorState ->
                Text(
                    text = getErrorString(errorState, viewModel.collectAsState().value.retryCount, viewModel.retryCount),
                    color = AppColors.swatch7,
                    style = AppTheme.typography.captionStyle
                )
            }
        }
        // Only SET mode adds the description, the confirmation field and the confirmation error
        // row.
        if(viewModel.pinMode == PinMode.SET) {
            Box(
                modifier = Modifier.height(48.dp).fillMaxWidth(),
                contentAlignment = Alignment.CenterStart
            ) {
                Text(stringResource(R.string.lockscreen_pinnumber_set_desc_textview), style = AppTheme.typography.smallHeaderStyle)
            }
            Box(
                modifier = Modifier.height(44.dp).fillMaxWidth(),
                contentAlignment = Alignment.BottomStart
            ) {
                val checkNumbers = rememberSaveable { mutableStateOf("") }
                // Same sync as the first field: an empty checkPinNumbers in the state blanks the
                // confirmation text.
                if(viewModel.collectAsState().value.checkPinNumbers.isEmpty()) checkNumbers.value = ""
                InputBox(
                    title = stringResource(R.string.lockscreen_pinnumber_set_check_new_textview),
                    value = checkNumbers.value,
                    onFocusChanged = { if (!it.isFocused) viewModel.checkInputAndCheckStateError() },
                    onValueChange = {
                        checkNumbers.value = it
                        viewModel.inputCheckedPinString(it.toList().map { char -> char.toString() })
                    }
                )
            }
            Box(
                modifier = Modifier.height(44.dp).fillMaxWidth(),
                contentAlignment = Alignment.CenterStart
            ) {
                viewModel.collectAsState().value.checkErrorState?.also { checkErrorState ->
                    Text(
                        text = getErrorString(checkErrorState, viewModel.collectAsState().value.retryCount, viewModel.retryCount),
                        color = AppColors.swatch7,
                        style = AppTheme.typography.captionStyle
                    )
                }
            }
        }
    }

    @Composable
    private fun InputBox(
        title: String,
        value: String,
        modifier: Modifier = Modifier,
        onFocusChanged: (FocusState) -> Unit,
        onValueChange: (String) -> Unit,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Each InputBox keeps its own show/hide toggle, saved across configuration changes.
            var isPasswordHidden by rememberSaveable { mutableStateOf(true) }
            // Remembered so the same requester stays attached to the field across recompositions.
            val focusRequester by remember { mutableStateOf(FocusRequester()) }
            BasicTextField(
                value = value,
                onValueChange = { newText ->
                    // 공백을 제외하고 최대 10자까지만 입력받는다
                    if (newText.trim().length <= 10) {
                        onValueChange(newText.trim())
                    }
                },
                modifier = modifier
                    .height(44.dp)
                    .fillMaxWidth()
                    .focusRequester(focusRequester)
                    .onFocusChanged { onFocusChanged(it) },
                textStyle = AppTheme.typography.commonTextStyle,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                maxLines = 1,
                visualTransformation = if (isPasswordHidden) PasswordVisualTransformation() else VisualTransformation.None,
                cursorBrush = SolidColor(MaterialTheme.colorScheme.primary),
                decorationBox = { innerTextField ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The placeholder is drawn only while value is empty, beneath
                        // innerTextField in the same Box, and takes all the width the lock button
                        // leaves.
                        Box(modifier = Modifier.weight(1f)) {
                            if (value.isEmpty()) {
                                Text(
                                    text = title,
                                    color = AppColors.swatch1,
                                    style = AppTheme.typography.commonTextStyle
                                )
                            }
                            innerTextField()
                        }
                        // Tapping flips between PasswordVisualTransformation (masked) and plain
                        // text; the filled lock icon means the text is masked.
                        IconButton(onClick = { isPasswordHidden = !isPasswordHidden }) {
                            Icon(
                                imageVector = if (isPasswordHidden) Icons.Filled.Lock else Icons.Outlined.Lock,
                                contentDescription = null
                            )
                        }
                    }
                }
            )
        }
    }

    @Composable
    private fun PinDescIfNeeded(viewModel: PinActivityViewModel = hiltViewModel()) {
        // The user description appears in every mode except SET.
        if(viewModel.pinMode == PinMode.SET) return
        // Name and email are shortened to 14 and 17 characters before being used both in the
        // highlight and in the formatted string, so the highlight can match the text; both flows
        // start from "" until they emit.
        val userName = viewModel.userNameFlow.collectAsState("").value.ellipsizeEnd(14)
        val email = viewModel.userInfoFlow.collectAsState("").value.ellipsizeEnd(17)
        val description = buildAnnotatedString {
            val highlight = "$userName($email)"
            val text = stringResource(R.string.lockscreen_pinnumber_description, userName, email)
            // 사용자 정보 부분만 강조 색상으로 표시한다
            val start = text.indexOf(highlight)
            val end = start + highlight.length
            append(text)
            addStyle(SpanStyle(color = AppColors.highlight()), start, end)
        }
        Text(
            text = description,
            modifier = Modifier
                .padding(start = 18.dp, top = 10.dp, end = 18.dp)
                .fillMaxWidth(),
            color = AppColors.swatch1,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.commonTextStyle
        )
    }

    @Composable
    private fun PinTitleIfSetMode(viewModel: PinActivityViewModel = hiltViewModel()) {
        if(viewModel.pinMode != PinMode.SET) return
        // The caption turns red while the state's onlyAlphanumericError is set, and the view
        // model's retryCount fills the message.
        Column(Modifier.padding(vertical = 12.dp)) {
            Text(
                stringResource(R.string.lockscreen_pinnumber_set_title),
                modifier = Modifier.fillMaxWidth(),
                style = AppTheme.typography.smallHeaderStyle
            )
            // 변경불가 메세지
            Text(
                stringResource(R.string.lockscreen_pinnumber_can_not_modify_message, viewModel.retryCount),
                modifier = Modifier.fillMaxWidth(),
                color = if(viewModel.collectAsState().value.onlyAlphanumericError) Color.Red else AppColors.swatch1,
                style = AppTheme.typography.captionStyle
            )
        }
    }

    @Composable
    private fun PinTitleIfUnlockMode(viewModel: PinActivityViewModel = hiltViewModel()) {
        // Unlock mode alone gets this large, centred title in the primary colour.
        if(viewModel.pinMode == PinMode.UNLOCK) {
            Text(
                text = stringResource(R.string.lockscreen_pinnumber_enter_title_single),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = defaultTextStyle.copy(
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = 25.sp,
                    fontWeight = FontWeight(500)
                )
            )
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun PinTopAppBar(viewModel: PinActivityViewModel = hiltViewModel()) {
        TopAppBar(
            title = {
                val title = when(viewModel.pinMode) {
                    // SET and UNLOCK get their own titles; any other mode gets the change title.
                    PinMode.SET -> "비밀번호 설정"
                    PinMode.UNLOCK -> "비밀번호 입력"
                    else -> "비밀번호 변경"
                }
                Text(title)
            },
            navigationIcon = {
                if (viewModel.changeMode && !viewModel.mustSet) {
                    // The back arrow shows only in change mode when setting is not forced, and it
                    // finishes with RESULT_CANCELED.
                    IconButton(onClick = { setResult(Activity.RESULT_CANCELED); finish() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                }
            },
            actions = {
                // The confirm action of PinStringActivity.kt's toolbar: checks and saves (SET) or
                // checks (UNLOCK) the typed passcode.
                TextButton(onClick = { viewModel.validatePasswdAndSave() }) {
                    Text(stringResource(android.R.string.ok))
                }
            }
        )
    }

    @Composable
    private fun Content() {
        Column(
            modifier = Modifier
                .padding(start = 18.dp, top = 20.dp, end = 18.dp)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            // Each section decides for itself whether to appear, so this order fixes the layout
            // for every mode.
            PinTitleIfSetMode()
            PinTitleIfUnlockMode()
            PinDescIfNeeded()
            InputAndErrorDesc()
            Spacer(modifier = Modifier.weight(1F))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // InitBackHandler, InitPinDlg and InitSideEffect sit inside the Scaffold content; only the
        // dialog draws anything, and the rest wire up back handling and side effects.
        setContentWithTheme {
            Scaffold(
                topBar = { PinTopAppBar() },
                content = { innerPadding ->
                    InitBackHandler()
                    InitPinDlg()
                    InitSideEffect()
                    Box(modifier = Modifier.padding(innerPadding)) {
                        Content()
                    }
                }
            )
        }
    }

    /**
     * An activity-scoped view model read lazily by isUnlocking, which returns true whenever
     * changeMode is false.
     */
    private val pinViewModel: PinActivityViewModel by viewModels()

    fun isUnlocking(): Boolean = !pinViewModel.changeMode

    companion object {
        fun newIntent(
            context: Context,
            passcodeType: String,
            pinMode: PinMode,
            isChangeMode: Boolean = false,
            isMustSet: Boolean = false
        ): Intent {

            // When the passcode type yields no pin length digit, 6 is used; when it yields no
            // suffix number, 5 is used.
            val pinLength =
                PasscodeFormat.getPinLengthDigit(passcodeType) ?: 6
            val passwordLength = PasscodeFormat.getSuffixNumber(passcodeType)
                ?: 5
            return Intent(context, PinStringActivity::class.java).apply {
                putExtra("extra_passcode_type", passcodeType)
                // The pin length goes out under "extra_password_length" and the suffix number
                // under "extra_retry_count".
                putExtra("extra_password_length", pinLength)
                putExtra("extra_retry_count", passwordLength)
                putExtra("extra_pin_mode", pinMode)
                putExtra("extra_is_change_mode", isChangeMode)
                putExtra("extra_is_must_set", isMustSet)
                // Launches without a transition, matching the overridePendingTransition(0, 0) used
                // when a valid result finishes the screen.
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            }
        }
    }
}
