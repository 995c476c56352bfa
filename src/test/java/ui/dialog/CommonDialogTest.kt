package ui.dialog

import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommonDialogTest {
    /** The host activity of createComposeRule, which the app's manifest does not name. */
    @get:Rule(order = 0)
    val hostActivity = object : ExternalResource() {
        override fun before() {
            val context = ApplicationProvider.getApplicationContext<Context>()
            shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        }
    }

    @get:Rule(order = 1)
    val rule = createComposeRule()

    @Test
    fun rootingDialogShowsItsTextAndOnlyItsButtonCloses() {
        var clicks = 0
        var dismissed = 0
        rule.setContent { CommonAlertRootingDialog(onDismissRequest = { dismissed++ }, onClick = { clicks++ }) }
        rule.onNodeWithText("Rooted device").assertExists()
        rule.onNodeWithText("This app cannot be used on a rooted device.").assertExists()
        rule.onNodeWithText("OK").performClick()
        assertEquals(1, clicks)
        assertEquals(0, dismissed)
    }
}
