/*
 * Drives the app through StartSteps under Robolectric and checks three UI kit paths by reading
 * real views, dialogs and fragments. Dialogs and fragments appear only after later main-thread
 * work, so each test waits on a condition with start.settle before it asserts. StartSteps owns the
 * device setup and teardown, so device() runs before each test and close() after it.
 */
package uikit

import android.content.Intent
import android.content.pm.PackageInfo
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.FragmentActivity
import com.belmevik.core.ui.support.model.CountryCode
import com.belmevik.core.ui.widget.menu.dialog.CommonMenuDialog
import com.belmevik.core.ui.widget.menu.dialog.container.CommonMenuBottomSheetDialog
import com.belmevik.core.ui.widget.menu.dialog.container.CommonMenuContextMenuDialog
import com.belmevik.core.ui.widget.menu.dialog.model.CommonMenuItem
import com.belmevik.workslogin.R
import com.rennedex.works.drive.ui.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The UI kit where the app shows it from the start: the root-detection dialog over the main tabs
 * that SplashActivity opens for a signed-in user on a rooted device, and the login library's
 * country-code list (core.ui's menu bottom sheet with its dial picker) on the sign-in screen; a context
 * menu opens on its anchor's side.
 */
@RunWith(RobolectricTestRunner::class)
class UikitJobsTest {
    /**
     * The compose rule launches nothing itself; it attaches to whatever activity the steps start,
     * so onNodeWithText can find the rooting dialog's text.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * The steps are built with the rule so they can query Compose, and app is taken from them for
     * strings and shadows.
     */
    private val start = StartSteps(compose)
    private val app = start.app

    @Before
    fun device() = start.device()

    @After
    fun close() = start.close()

    @Test
    fun aRootedDeviceGetsTheRootingDialogOverTheMainTabsAndItsOkResetsTheApp() {
        // Registering this package with the shadow package manager is what makes the device count
        // as rooted for the splash's check.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.topjohnwu.magisk" })
        start.signIn()
        start.mainTabsFromTheSplash()
        // The dialog's title appearing is the wait condition, and the message and OK button are
        // looked up only after that.
        start.settle { start.shown(app.getString(com.rennedex.works.drive.R.string.alert_rooting_title)) }

        compose.onNodeWithText(app.getString(com.rennedex.works.drive.R.string.alert_rooting_message)).assertExists()
        compose.onNodeWithText(app.getString(com.rennedex.works.drive.R.string.ok)).performClick()
        // the sign-out ends in a reset of the app's data and a restart from the launcher
        var restart: Intent? = null
        // The restart comes some time after OK is clicked, so the next started activity is polled
        // until one appears. nextStartedActivity removes the intent it returns, so the intent is
        // kept in restart for the assert.
        start.settle { restart = shadowOf(app).nextStartedActivity; restart != null }
        assertEquals(SplashActivity::class.java.name, restart?.component?.className)
    }

    @Test
    fun theCountryListOfThePhoneNumberSignInSetsTheCountryShown() {
        val activity = start.login()
        // A phone-style number in the login field makes the locale text visible, and the test
        // waits for that before it reads the country shown.
        activity.requireViewById<EditText>(R.id.login_name_input).setText("01012345678")
        start.settle { activity.requireViewById<View>(R.id.locale_text).visibility == View.VISIBLE }
        val locale = activity.requireViewById<TextView>(R.id.locale_text)
        val before = locale.text.toString()

        locale.performClick()
        start.settle { (activity as FragmentActivity).supportFragmentManager.fragments.any { it is CommonMenuBottomSheetDialog } }
        val sheet = (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<CommonMenuBottomSheetDialog>().single()
        // The dialog's views are walked one level per sequence step, and ifEmpty returning null
        // ends the sequence at the first level with no children. Exactly one NumberPicker must be
        // found.
        val picker = sheet.requireDialog().window!!.decorView.let { root ->
            generateSequence(listOf(root)) { level -> level.flatMap { (it as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
                .flatten().filterIsInstance<NumberPicker>().single()
        }
        // Each picker entry reads as the country name, a space and its dial code, for example
        // Norway's name followed by " +47". The selected entry must match the country shown before
        // the sheet opened.
        assertEquals(before + " " + CountryCode.entries.first { app.getString(it.countryNameResId) == before }.countryCode, picker.displayedValues[picker.value])
        // the user turns the dial to Norway and confirms
        val norway = app.getString(CountryCode.NORWAY.countryNameResId)
        val old = picker.value
        picker.value = picker.displayedValues.indexOf(norway + " +47")
        // Setting value in code does not notify the listener, so it is called by hand to let the
        // sheet record the choice before confirm.
        shadowOf(picker).onValueChangeListener.onValueChange(picker, old, picker.value)
        sheet.requireDialog().requireViewById<View>(com.belmevik.core.ui.R.id.confirm_button).performClick()
        // After confirm the locale text shows the name alone, without the code.
        start.settle { locale.text.toString() == norway }
        assertEquals(norway, locale.text.toString())
    }

    @Test
    fun aContextMenuOpensOnTheSideOfItsAnchor() {
        val activity = start.login() as FragmentActivity
        // A 10 by 10 view is added to the content so the menu has a laid-out anchor with a
        // position.
        val anchor = View(activity).also { activity.requireViewById<ViewGroup>(android.R.id.content).addView(it, 10, 10) }
        start.settle { anchor.isLaidOut }
        CommonMenuDialog.Builder().setAnchorView(anchor).addItem(CommonMenuItem.Line).build().showInActivity(activity)
        start.settle { activity.supportFragmentManager.fragments.any { it is CommonMenuContextMenuDialog } }
        val menu = activity.supportFragmentManager.fragments.filterIsInstance<CommonMenuContextMenuDialog>().single()
        // The context menu's window uses TOP|LEFT gravity, so its position is measured from the
        // top-left corner rather than centred.
        assertEquals(Gravity.TOP or Gravity.LEFT, menu.requireDialog().window!!.attributes.gravity)
    }
}
