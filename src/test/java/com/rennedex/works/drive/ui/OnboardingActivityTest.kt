/*
 * Launches OnboardingActivity for a result through ActivityScenario and reads the result each
 * button leaves. launch can first put a code into the managed configuration under the key named by
 * R.string.KEY_DRV_URL. The MDM test also lists that code in the DriveServer store as restricting
 * other domains, so the screen stays open with a message instead of finishing. Compose queries go
 * to whatever content the launched activity shows.
 */
package com.rennedex.works.drive.ui

import android.app.Activity
import android.content.RestrictionsManager
import android.os.Bundle
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.rennedex.works.drive.R
import com.rennedex.works.drive.WorksDriveApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer

/**
 * A first run's onboarding: the login button asks SplashActivity for the login screens, the other
 * button for joining; a device whose MDM policy (from its managed configuration, checked through the
 * MDM API) restricts other domains keeps the user here with the restriction's message instead.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingActivityTest {
    /**
     * An empty rule starts no activity itself, so each test launches its own and the rule queries
     * the Compose content on screen.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()

    private fun launch(mdmCode: String?): ActivityScenario<OnboardingActivity> {
        // With null, the managed configuration is left as it is.
        if (mdmCode != null) {
            val restrictions = app.getSystemService(RestrictionsManager::class.java)!!
            shadowOf(restrictions).setApplicationRestrictions(Bundle().apply { putString(app.getString(R.string.KEY_DRV_URL), mdmCode) })
        }
        // Launched for a result so the result code and data can be read once the activity
        // finishes.
        return ActivityScenario.launchActivityForResult(OnboardingActivity.createIntent(app))
    }

    @Test
    fun theLoginButtonAsksForLoginAndTheOtherForJoining() {
        DriveServer.store().reset()
        val login = launch(null)
        compose.onNodeWithText(app.getString(R.string.onboarding_btn_2)).performClick()
        assertEquals(Activity.RESULT_OK, login.result.resultCode)
        // The login button's result data carries EXTRA_LOGIN set to true.
        assertTrue(login.result.resultData.getBooleanExtra(OnboardingActivity.EXTRA_LOGIN, false))
        // Closed before the second launch so the two scenarios don't overlap.
        login.close()

        val join = launch(null)
        compose.onNodeWithText(app.getString(R.string.onboarding_btn_1)).performClick()
        assertEquals(Activity.RESULT_OK, join.result.resultCode)
        // The join result may have no data, and a missing intent counts the same as EXTRA_LOGIN
        // false.
        assertFalse(join.result.resultData?.getBooleanExtra(OnboardingActivity.EXTRA_LOGIN, false) ?: false)
    }

    @Test
    fun anMdmPolicyThatRestrictsOtherDomainsKeepsTheUserHere() {
        DriveServer.store().reset()
        // The same code, "code-1", goes into the managed configuration at launch.
        DriveServer.store().mdmRestrictOtherDomainCodes.add("code-1")
        val scenario = launch("code-1")
        // the policy comes from the MDM API while the screen shows
        repeat(40) { Thread.sleep(50); shadowOf(android.os.Looper.getMainLooper()).idle() }
        compose.onNodeWithText(app.getString(R.string.onboarding_btn_1)).performClick()
        // The restriction message, looked up by its resource id, must be on screen after the
        // click.
        compose.onNodeWithText(app.getString(2132017335)).assertExists()
        // The activity did not finish, so no result was sent.
        scenario.onActivity { assertFalse(it.isFinishing) }
    }
}
