package com.rennedex.works.drive.ui.search

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.AnnotatedString
import com.rennedex.works.drive.TestDevice
import com.rennedex.works.drive.ui.MainTabActivity
import com.rennedex.works.drive.ui.viewer.ViewerActivity
import drive.action.Screens
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer

/**
 * File search from the Favorites tab's search button: a keyword typed and sent from the keyboard finds
 * the drive stand-in's files by name and, on the content tab, a mail whose text holds it (which opens
 * in the viewer), the type filter narrows them, and the keyword comes back among the
 * recent searches, which search again. One test a class: each starts in a fresh process, as the app does.
 */
@RunWith(RobolectricTestRunner::class)
class SearchJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val screens = Screens(compose)

    @Before
    fun effectsOnTheMainThread() = TestDevice.effectsOnTheMainThread()

    @After
    fun deviceExecutor() = TestDevice.deviceExecutor()

    private fun search(keyword: String) {
        val field = compose.onAllNodes(hasSetTextAction()).onLast()
        field.performSemanticsAction(SemanticsActions.SetText) { it(AnnotatedString(keyword)) }
        field.performSemanticsAction(SemanticsActions.OnImeAction)
        compose.waitForIdle()
    }

    @Test
    fun theTabsSearchFindsFilesFiltersThemAndKeepsTheKeyword() {
        screens.signedIn()
        val store = DriveServer.store()
        store.addFile(DriveServer.ROOT, "budget.txt", "numbers".toByteArray())
        store.addFile(DriveServer.ROOT, "budget.png", "png".toByteArray())
        store.addFile(DriveServer.ROOT, "photo.png", "png".toByteArray())
        store.addFile(DriveServer.ROOT, "march.eml", "Subject: the budget for March".toByteArray())
        val main = screens.open(MainTabActivity::class.java)
        screens.tap(main, "Favorites")
        screens.waitFor("the search button") { runCatching { compose.onAllNodes(hasContentDescription("Search") and hasClickAction()).onLast().performClick() }.isSuccess }
        val search = screens.open(SearchActivity::class.java, screens.started(main, "search"))

        search("budget")
        screens.waitFor("the files found") { screens.shows(search, "budget.txt") && screens.shows(search, "budget.png") && !screens.shows(search, "photo.png") }
        // The mail's text holds the keyword: the content tab finds it, and it opens in the viewer
        screens.tap(search, "File content")
        screens.tap(search, "march.eml")
        screens.waitFor("the viewer") { generateSequence { shadowOf(search).nextStartedActivity }.any { it.component?.className == ViewerActivity::class.java.name } }
        screens.tap(search, "File name")

        // The filter icon (the one right of the field) shows the filters; the type filter keeps images
        compose.onAllNodes(hasContentDescription("") and hasClickAction() and hasAnySibling(hasSetTextAction())).onLast().performClick()
        screens.tap(search, "Type")
        screens.tap(search, "Images")
        screens.waitFor("the images found") { screens.shows(search, "budget.png") && !screens.shows(search, "budget.txt") }

        // Back from the results shows the recent searches; the kept keyword searches again
        search.onBackPressedDispatcher.onBackPressed()
        screens.waitForText(search, "Recent searches")
        compose.onAllNodes(hasText("budget") and hasClickAction() and !hasSetTextAction()).onFirst().performClick()
        screens.waitFor("the keyword's search, with no filter") { screens.shows(search, "budget.txt") && screens.shows(search, "budget.png") }
    }
}
