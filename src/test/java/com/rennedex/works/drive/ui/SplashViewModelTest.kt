package com.rennedex.works.drive.ui

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.userdata.SettingsPreferencesRepository
import app.userdata.ShowOncePreferencesRepository
import com.rennedex.works.drive.WorksDriveApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The start's decisions as SplashViewModel (from the app's graph) sends them to SplashActivity: a
 * device without a network stops at the no-network step, a first run goes to the new-user step, and a
 * logout reason left by the last session is shown before anything else.
 */
@RunWith(RobolectricTestRunner::class)
class SplashViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()

    private fun online(online: Boolean) {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    private fun firstStepOfLogin(): SplashStep = firstStep { login() }

    private fun firstStep(start: SplashViewModel.() -> Unit): SplashStep {
        val viewModel = app.graph.createViewModel(SplashViewModel::class.java, SavedStateHandle()) as SplashViewModel
        val steps = mutableListOf<SplashStep>()
        val job = CoroutineScope(Dispatchers.Main).launch { viewModel.container.sideEffectFlow.collect { steps.add(it) } }
        viewModel.start()
        val end = System.currentTimeMillis() + 10000
        while (steps.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        job.cancel()
        return steps.first()
    }

    @Test
    fun withoutANetworkTheStartStopsAtTheNoNetworkStep() {
        online(false)
        assertEquals(SplashStep.NoNetworkState, firstStepOfLogin())
    }

    @Test
    fun aFirstRunGoesToTheNewUserStepAndAStoredLogoutReasonComesFirst() {
        online(true)
        assertEquals(SplashStep.NewUserState, firstStepOfLogin())

        val showOnce = app.graph.get<ShowOncePreferencesRepository>()
        runBlocking { showOnce.setLogoutReason("signed out elsewhere") }
        val step = firstStepOfLogin()
        assertEquals(401, (step as SplashStep.LoginFailedState).errorCode)
        // the reason is cleared once it is sent (the view model goes on after the step)
        val end = System.currentTimeMillis() + 10000
        while (runBlocking { showOnce.getLogoutReason().first() }.isNotEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(SplashStep.NewUserState, firstStepOfLogin())
    }

    @Test
    fun aPasscodeStaysInForceWhenTheServerNamesNoLockType() {
        val prefs = app.graph.get<SettingsPreferencesRepository>()
        runBlocking {
            prefs.setUsePasscodeLock(true)
            prefs.setCurrentPasscodeType("F018_NF4|5")
        }
        assertTrue(firstStep { checkPasscode() } is SplashStep.CheckPasscodeState)
        // the passcode's type is kept, so the next start still opens the passcode screen
        assertEquals("F018_NF4|5", runBlocking { prefs.currentPasscodeType.first() })
    }
}
