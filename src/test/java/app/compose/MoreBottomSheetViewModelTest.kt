/*
 * Drives MoreBottomSheetViewModel from its state and side-effect flows against DriveServer's
 * store. setUp loads user data, builds the view model through the object graph and starts
 * collecting side effects into a list on the main dispatcher. Under Robolectric that main-thread
 * work only runs when waitFor idles the main looper, so every check polls through waitFor.
 */
package app.compose

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.drive.list.BasicFileData
import app.userdata.UserDataRepository
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.support.ui.bottomsheet.BottomSheetMenuType
import com.rennedex.works.drive.ui.file.list.more.DialogType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer

/**
 * The more sheet: MoreBottomSheetViewModel (as the object graph builds it) lists the menu of a
 * folder fetched from the drive stand-in, and turns menu clicks into the dialog and picker effects.
 */
@RunWith(RobolectricTestRunner::class)
class MoreBottomSheetViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()
    private lateinit var viewModel: MoreBottomSheetViewModel
    private lateinit var collector: Job
    /**
     * Holds side effects in the order they arrive; each test removes the first one it checks.
     */
    private val effects = mutableListOf<MoreBottomSheetEffect>()

    @Before
    fun setUp() {
        DriveServer.store().reset()
        // runBlocking makes sure the user data request has finished before the view model is
        // created.
        runBlocking { app.graph.get<UserDataRepository>().requestUserData() }
        viewModel = app.graph.createViewModel(MoreBottomSheetViewModel::class.java, SavedStateHandle()) as MoreBottomSheetViewModel
        // The collector runs on Dispatchers.Main, so it only makes progress while the main looper
        // is idled.
        collector = CoroutineScope(Dispatchers.Main).launch { viewModel.container.sideEffectFlow.collect { effects += it } }
    }

    @After
    fun tearDown() {
        // Cancelled so the collector does not keep running after the test.
        collector.cancel()
    }

    /**
     * Polls the check for up to 10 000 ms. Each pass runs pending main looper tasks, then sleeps
     * 10 ms, and a timeout throws an AssertionError that names what was awaited.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun aFoldersMenuOffersItsEditActionsAndClicksOpenTheirDialogOrPicker() {
        val store = DriveServer.store()
        val folder = store.addFolder(DriveServer.ROOT, "Reports")
        val item = BasicFileData(0, folder.id)

        viewModel.updateDropdownMenuList(0, folder.id, CollectionStatus())
        // The menu is filled in later, so the test waits until the state's list is non-empty.
        waitFor("the dropdown menu") { viewModel.container.stateFlow.value.dropdownMenuList.isNotEmpty() }
        val menu = viewModel.container.stateFlow.value.dropdownMenuList
        // The menu's contents are the assertion message, so a failure shows what the menu held.
        assertTrue(menu.toString(), menu.containsAll(listOf(BottomSheetMenuType.RENAME, BottomSheetMenuType.MOVE, BottomSheetMenuType.COPY, BottomSheetMenuType.DELETE)))

        viewModel.onAction(CollectionAction.MenuClicked(BottomSheetMenuType.DELETE, item))
        waitFor("the delete dialog") { effects.isNotEmpty() }
        // removeAt(0) empties the list again, so the next waitFor waits for a new effect and not
        // this one.
        assertEquals(MoreBottomSheetEffect.ShowDialog(DialogType.DELETE, listOf(item)), effects.removeAt(0))

        viewModel.onAction(CollectionAction.MenuClickedMultiple(BottomSheetMenuType.COPY, listOf(item)))
        waitFor("the copy picker") { effects.isNotEmpty() }
        // The folder was added under ROOT, and ROOT is the id the copy picker effect carries.
        assertEquals(MoreBottomSheetEffect.StartFilePickerToCopy(listOf(item), DriveServer.ROOT), effects.removeAt(0))

        viewModel.onAction(CollectionAction.MenuClickedMultiple(BottomSheetMenuType.IMPORTANT, listOf(item)))
        waitFor("the protect dialog") { effects.isNotEmpty() }
        // IMPORTANT on a list of items turns into the PROTECT_MULTI dialog.
        assertEquals(MoreBottomSheetEffect.ShowDialog(DialogType.PROTECT_MULTI, listOf(item)), effects.removeAt(0))
    }

    @Test
    fun aMenuOnAFileGoneFromTheServerShowsNotFound() {
        // "missing" is not in the freshly reset store.
        viewModel.onAction(CollectionAction.MenuClicked(BottomSheetMenuType.SHARE_LINK, BasicFileData(0, "missing")))
        waitFor("the error") { viewModel.container.stateFlow.value.error != null }
        // The failure shows up in the state's error field and produces no side effect.
        assertTrue(effects.isEmpty())
    }
}
