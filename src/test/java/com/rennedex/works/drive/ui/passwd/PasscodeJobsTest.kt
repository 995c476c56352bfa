package com.rennedex.works.drive.ui.passwd

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.passwd.PasswordDataRepository
import com.belmevik.workslogin.LoginManager
import com.belmevik.workslogin.model.LoginSuccessResult
import com.belmevik.workslogin.model.LoginType
import com.rennedex.works.drive.WorksDriveApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The passcode lock through PinActivityViewModel as the PIN screens build it, with the graph's
 * PasswordDataRepository (KeystoreCipher over the keystore stand-in): a stored PIN checked on unlock.
 */
@RunWith(RobolectricTestRunner::class)
class PasscodeJobsTest {
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()
    private val passwords get() = app.graph.get<PasswordDataRepository>()

    @Before
    fun signIn() = runBlocking {
        LoginManager.getOrCreate(app).accountManager.registerAccount(
            LoginType.USER_ID, LoginSuccessResult(userIdNo = 1001L, domainId = 10, tenantId = 1, email = "user@example.com")
        ) { }
        Unit
    }

    /** Built by the graph from the PIN screen's extras, as the screen's viewModels() does. */
    private fun viewModel(mode: PinMode, retryLimit: Int = 5) = app.graph.createViewModel(
        PinActivityViewModel::class.java,
        SavedStateHandle(
            mapOf(
                PinActivityViewModel.EXTRA_PASSCODE_TYPE to "NUMBER4",
                PinActivityViewModel.EXTRA_PASSWORD_LENGTH to 4,
                PinActivityViewModel.EXTRA_RETRY_COUNT to retryLimit,
                PinActivityViewModel.EXTRA_PIN_MODE to mode,
            )
        ),
    ) as PinActivityViewModel

    /** The screens' side effects, collected as InitSideEffect does. */
    private fun PinActivityViewModel.results(): MutableList<Boolean> {
        val results = mutableListOf<Boolean>()
        viewModelScope.launch {
            container.sideEffectFlow.collect { if (it is PasswordValidation.IsValidatePassword) results.add(it.res) }
        }
        return results
    }

    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Types digit by digit, as the key pad does, each one taken before the next. */
    private fun PinActivityViewModel.type(vararg digits: String) = digits.forEach {
        val typed = container.stateFlow.value.let { s -> s.inputPinNumbers.size + s.checkPinNumbers.size }
        inputPinNumberOnly(it)
        settle { container.stateFlow.value.let { s -> s.inputPinNumbers.size + s.checkPinNumbers.size } > typed }
    }

    @Test
    fun wrongPinCountsAcrossScreensUpToTheLimit() {
        runBlocking { passwords.setPinString("[1, 2, 3, 4]") }

        val first = viewModel(PinMode.UNLOCK, retryLimit = 2)
        val firstResults = first.results()
        first.type("9", "9", "9", "9")
        settle { firstResults.isNotEmpty() }
        assertEquals(listOf(false), firstResults)
        assertFalse(first.container.stateFlow.value.initPinDlg)

        // The count is kept, so a new screen starts from it and the next miss reaches the limit.
        val second = viewModel(PinMode.UNLOCK, retryLimit = 2)
        settle { second.container.stateFlow.value.retryCount == 1 }
        second.type("9", "9", "9", "9")
        settle { second.container.stateFlow.value.initPinDlg }

        assertTrue(second.container.stateFlow.value.initPinDlg)
        assertEquals(PinErrorType.NOT_CORRECT_MAX, second.container.stateFlow.value.errorState)
        assertEquals(2, runBlocking { passwords.getPinRetryCount().first() })
    }
}
