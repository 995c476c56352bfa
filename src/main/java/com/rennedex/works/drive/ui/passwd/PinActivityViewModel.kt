/*
 * Runs a PIN entry screen with Orbit MVI. Key presses and pasted lists update PinActivityState,
 * and results go out as PasswordValidation side effects. In SET mode the first passwordLength keys
 * fill inputPinNumbers and later keys fill checkPinNumbers; when both match, the value is stored
 * and the passcode lock is turned on. In other modes a full entry is compared with the stored PIN,
 * and failures are counted against retryCount. Configuration is read from SavedStateHandle extras
 * once, at construction, and init loads the persisted failure count into state.
 */
package com.rennedex.works.drive.ui.passwd

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import org.orbitmvi.orbit.Container
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.blockingIntent
import org.orbitmvi.orbit.syntax.Syntax
import org.orbitmvi.orbit.viewmodel.container
import app.passwd.PasswordDataRepository
import app.passwd.PinActivityState
import app.userdata.SettingsPreferencesRepository
import app.userdata.UserDataRepository

class PinActivityViewModel(
    savedStateHandle: SavedStateHandle,
    private val passwordDataRepository: PasswordDataRepository,
    private val userDataRepository: UserDataRepository,
    private val settingsPreferencesRepository: SettingsPreferencesRepository,
): ViewModel(), ContainerHost<PinActivityState, PasswordValidation> {
    private val passcodeType = savedStateHandle.get<String>(EXTRA_PASSCODE_TYPE) ?: ""
    /**
     * These are the defaults when an extra is absent: a length of 4, 5 allowed failures and SET
     * mode.
     */
    val passwordLength = savedStateHandle.get<Int>(EXTRA_PASSWORD_LENGTH) ?: 4
    val retryCount = savedStateHandle.get<Int>(EXTRA_RETRY_COUNT) ?: 5

    val changeMode = savedStateHandle.get<Boolean>(EXTRA_IS_CHANGE) ?: false
    val mustSet = savedStateHandle.get<Boolean>(EXTRA_IS_MUST_SET) ?: false
    val pinMode = savedStateHandle.get<PinMode>(EXTRA_PIN_MODE) ?: PinMode.SET

    override val container: Container<PinActivityState, PasswordValidation> =
        container(PinActivityState())

    /**
     * The anchored pattern uses *, so an empty input also passes; "12aB" passes and "12-4" fails.
     */
    private fun isAlphanumeric(input: String): Boolean {
        val regex = "^[a-zA-Z0-9]*$".toRegex()
        return regex.matches(input)
    }

    /**
     * PINs are compared and stored as List.toString() text, such as "[1, 2, 3, 4]", which is the
     * same form savePassword writes. SET mode saves only when checkInputAndCheckStateError reports
     * no problem.
     */
    fun validatePasswdAndSave() {
        intent {
            if (pinMode == PinMode.SET) {
                if(!checkInputAndCheckStateError()) {
                    savePassword()
                }
            }
            else {
                viewModelScope.launch {
                    val savedPassword = passwordDataRepository.getPinStringFlow().first()
                    checkPassword(savedPassword, state.inputPinNumbers.toString())
                }
            }
        }
    }

    /**
     * Clears only the confirmation entry and keeps the first entry.
     */
    fun clearCheckNumbers() {
        intent {
            reduce { this@reduce.state.copy(checkPinNumbers = arrayListOf()) }
        }
    }

    /**
     * Resets both entries, for example when a new PIN equals the stored one.
     */
    fun clearNumbers() {
        intent {
            reduce { this@reduce.state.copy(inputPinNumbers = arrayListOf(), checkPinNumbers = arrayListOf()) }
        }
    }

    /**
     * Returns true if the entry equals the stored PIN, if the two entries differ, or if the entry
     * has non-alphanumeric characters. hasType is read after blockingIntent returns, so the caller
     * sees the flags set inside it.
     */
    fun checkInputAndCheckStateError(): Boolean {
        var hasType: Boolean = false
        blockingIntent {
            updateError(null)
            //변경시 동일 비밀번호 체크
            val password = passwordDataRepository.getPinStringFlow().firstOrNull()
            val isSame = state.inputPinNumbers == state.checkPinNumbers
            if(password == state.inputPinNumbers.toString()) {
                updateError(PinErrorType.SAME_PASSWD)
                hasType = true
            }
            if (!isSame) {
                // isNumberType is compared with true, so a null result sends the mismatch to
                // checkErrorState instead of errorState.
                if(PasscodeFormat.isNumberType(passcodeType) == true)
                    updateError(PinErrorType.NOT_CORRECT_SET)
                else
                    updateCheckPasswordError(PinErrorType.NOT_CORRECT_SET)

                postSideEffect(PasswordValidation.IsValidatePassword(res = false))
                hasType = true
            }

            // Non-alphanumeric input blocks saving, but this step sets no error state.
            if (!isAlphanumeric(state.inputPinNumbers.joinToString(""))) {
                hasType = true
            }
        }
        return hasType
    }

    /**
     * Sets errorState to SAME_PASSWD or clears it. It then flags onlyAlphanumericError for a
     * partial entry or for any non-alphanumeric character. With length 4: size 2 is flagged, sizes
     * 0 and 4 are not, and "ab-1" is flagged.
     */
    fun checkInputStateError() {
        intent {

            val password = passwordDataRepository.getPinStringFlow().firstOrNull()

            reduce {
                val isSamePasswordType = if (password == state.inputPinNumbers.toString()) PinErrorType.SAME_PASSWD else null
                this@reduce.state.copy(
                    errorState = isSamePasswordType,
                    checkErrorState = null
                )
            }

            val isNotCorrectValue = state.inputPinNumbers.size > 0 && state.inputPinNumbers.size < passwordLength

            reduce {
                this@reduce.state.copy(onlyAlphanumericError = isNotCorrectValue || !isAlphanumeric(state.inputPinNumbers.joinToString("")))
            }
        }
    }

    /**
     * Called only after the two entries are equal, so storing checkPinNumbers stores the same text
     * as inputPinNumbers. Success is posted only after the PIN, lock flag, type and retry reset
     * are written.
     */
    private fun savePassword() {
        intent {
            passwordDataRepository.setPinString(state.checkPinNumbers.toString())
            settingsPreferencesRepository.setUsePasscodeLock(true)
            settingsPreferencesRepository.setCurrentPasscodeType(passcodeType)
            passwordDataRepository.resetPinRetryCount()
            // 설정 처리
            postSideEffect(PasswordValidation.IsValidatePassword(res = true))
        }
    }

    /**
     * Every key clears errorState. In SET mode, once the first entry is full, keys go to the
     * confirmation list.
     */
    fun inputPinNumberOnly(value: String) {
        intent {
            reduce {
                if(pinMode == PinMode.SET && state.inputPinNumbers.size == passwordLength) {
                    val inputPinNumbers = ArrayList(state.checkPinNumbers)
                    inputPinNumbers.add(value)
                    state.copy(checkPinNumbers = inputPinNumbers, errorState = null)
                }
                else {
                    val inputPinNumbers = ArrayList(state.inputPinNumbers)
                    inputPinNumbers.add(value)
                    state.copy(inputPinNumbers = inputPinNumbers, errorState = null)
                }
            }

            // Outside SET mode the stored PIN is checked as soon as the entry reaches
            // passwordLength. No separate submit is needed.
            if (pinMode != PinMode.SET) {
                if (state.inputPinNumbers.size == passwordLength) {
                    viewModelScope.launch {
                        val savedPassword = passwordDataRepository.getPinStringFlow().first()
                        checkPassword(savedPassword, state.inputPinNumbers.toString())
                    }
                }
            } else {
                // 저장된 비밀번호 패턴 가져오기
                val password = passwordDataRepository.getPinStringFlow().firstOrNull()

                // Runs after every key. A match with the stored PIN clears both entries so the
                // user must pick a different PIN.
                if (password == state.inputPinNumbers.toString()) {
                    clearNumbers()
                    updateError(PinErrorType.SAME_PASSWD)
                } else {
                    // Nothing is decided until both entries are full. For example, with length 4,
                    // the eighth key triggers the comparison.
                    if (state.inputPinNumbers.size == passwordLength &&
                        state.checkPinNumbers.size == passwordLength
                    ) {
                        if (state.inputPinNumbers != state.checkPinNumbers) {
                            if(PasscodeFormat.isNumberType(passcodeType) == true)
                                updateError(PinErrorType.NOT_CORRECT_SET)
                            else
                                updateCheckPasswordError(PinErrorType.NOT_CORRECT_SET)
                            postSideEffect(PasswordValidation.IsValidatePassword(res = false))
                        } else {
                            savePassword()
                        }
                    }
                }
            }
        }
    }


    /**
     * Replaces the confirmation entry with a copy of the given list, so later edits to the
     * caller's list do not reach state.
     */
    fun inputCheckedPinString(array: List<String>) {
        intent {
            reduce {
                this@reduce.state.copy(checkPinNumbers = ArrayList(array))
            }
        }
    }

    /**
     * Replaces the first entry with a copy of the given list.
     */
    fun inputPinString(array: List<String>) {
        intent {
            reduce {
                this@reduce.state.copy(inputPinNumbers = ArrayList(array))
            }
        }
    }

    /**
     * updateError and updateCheckPasswordError each clear the other field, so at most one of
     * errorState and checkErrorState stays set.
     */
    private fun updateError(errorState: PinErrorType?) {
        intent {
            reduce {
                this@reduce.state.copy(errorState = errorState, checkErrorState = null)
            }
        }
    }

    fun updateCheckPasswordError(errorState: PinErrorType) {
        intent {
            reduce {
                this@reduce.state.copy(errorState = null, checkErrorState = errorState)
            }
        }
    }

    /**
     * Uses the same routing as inputPinNumberOnly. In SET mode a full first entry stays full, so
     * backspace cannot reach it, and an empty list is left unchanged.
     */
    fun removePinNumber() {
        intent {
            reduce {

                if(pinMode == PinMode.SET &&
                    state.inputPinNumbers.size == passwordLength) {
                        val inputPinNumbers = ArrayList(state.checkPinNumbers)
                        if(state.checkPinNumbers.size > 0) {
                            inputPinNumbers.removeAt(state.checkPinNumbers.size - 1)
                        }
                        state.copy(checkPinNumbers = inputPinNumbers)
                    }
                else {
                    val inputPinNumbers = ArrayList(state.inputPinNumbers)
                    if(state.inputPinNumbers.size > 0) {
                        inputPinNumbers.removeAt(state.inputPinNumbers.size - 1)
                    }
                    state.copy(inputPinNumbers = inputPinNumbers)
                }
            }
        }
    }

    /**
     * 저장된 비밀번호와 입력값을 비교하고, 재시도 상태를 처리한다.
     */
    private suspend fun Syntax<PinActivityState, PasswordValidation>.checkPassword(savedPassword: String, inputPassword: String) {
        // On a mismatch, state.retryCount is incremented and persisted. When it reaches the limit,
        // NOT_CORRECT_MAX and initPinDlg are set and no side effect is posted. With a limit of 5
        // and a stored count of 4, one more failure gives 5 and opens the dialog. On a match only
        // the stored count is reset; state.retryCount keeps its value.
        if(savedPassword != inputPassword) {
            intent {
                //일치하지 않는 경우에 실패 회수 누적.
                reduce {
                    this@reduce.state.copy(retryCount = state.retryCount + 1)
                }

                // 재시도 횟수 저장
                passwordDataRepository.setPinRetryCount(state.retryCount)

                //최대 재시도 횟수 이상 실패한 경우 pin 번호를 초기화 해야 함으로 모달창을 보여준다.
                if(state.retryCount >= retryCount) {
                    updateError(PinErrorType.NOT_CORRECT_MAX)

                    //초기화 필요.
                    reduce {
                        this@reduce.state.copy(initPinDlg = true)
                    }
                }
                else {
                    //최대 재시도 횟수 미만에서 일치하지 않은 상태
                    updateError(PinErrorType.NOT_CORRECT_GET)
                    postSideEffect(PasswordValidation.IsValidatePassword(res = false))
                }
            }
        } else {
            //비밀번호가 일치함으로 retry count 초기화
            passwordDataRepository.resetPinRetryCount()
            postSideEffect(PasswordValidation.IsValidatePassword(res = true))
        }
    }

    /**
     * These are getters, so each read calls the repository again instead of reusing one result.
     */
    val userInfoFlow get() = userDataRepository.getEmail()

    val userNameFlow get() = userDataRepository.getName()

    /**
     * Loads the persisted failure count so the limit also covers failures from before this screen
     * opened.
     */
    init {
        intent {
            val retryCount = passwordDataRepository.getPinRetryCount().first()
            //초기 상태 처리
            reduce { this@reduce.state.copy(retryCount = retryCount) }
        }
    }

    /**
     * These are the keys for the extras read from SavedStateHandle above, plus keys for result
     * values.
     */
    companion object {
        const val EXTRA_PASSCODE_TYPE = "extra_passcode_type"
        const val EXTRA_PASSWORD_LENGTH = "extra_password_length"
        const val EXTRA_RETRY_COUNT = "extra_retry_count"
        const val EXTRA_IS_CHANGE = "extra_is_change_mode"
        const val EXTRA_IS_MUST_SET = "extra_is_must_set"
        const val EXTRA_PIN_MODE = "extra_pin_mode"

        const val EXTRA_RESULT_PIN_MODE = "extra_result_pin_mode"
        const val EXTRA_RESULT_SHOULD_INIT_PIN = "extra_should_init_pin"
    }
}
