/*
 * Checks FilePickerViewModel's destination rules against a folder tree built in the DriveServer
 * store. picker stores the selected ids in FilePickerActivity's static set, builds the view model
 * from a SavedStateHandle holding the picker type and extras, and starts a collector that appends
 * its side effects to a shared list. choose moves the picker into a folder, waits until that
 * folder is fetched, presses confirm and returns the first effect that follows. tearDown cancels
 * the collectors and clears the static set so the next test starts empty.
 */
package com.rennedex.works.drive.ui.file.picker

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.drive.list.BasicFileData
import app.userdata.UserDataRepository
import com.rennedex.works.drive.WorksDriveApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer

/**
 * The destination rules of FilePickerViewModel (as the object graph builds it for the picker) against the drive
 * stand-in: a move into the folder that holds its file, or a copy into a selected folder or below it, is refused.
 */
@RunWith(RobolectricTestRunner::class)
class FilePickerRulesTest {
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()
    private val store = DriveServer.store()
    /**
     * Shared by every picker in a test; choose finds its answer by the list's size before the
     * press.
     */
    private val effects = mutableListOf<PickerAction>()
    private val collectors = mutableListOf<Job>()

    @Before
    fun setUp() {
        store.reset()
        // User data is loaded before any picker is built.
        runBlocking { app.graph.get<UserDataRepository>().requestUserData() }
    }

    @After
    fun tearDown() {
        collectors.forEach { it.cancel() }
        // The selected set is static, so it is cleared here to keep it from carrying over into
        // other tests.
        FilePickerActivity.setSelectedIdSet(null)
    }

    /** The picker of [type] for the [selected] files, as its intent's extras hand them in. */
    private fun picker(type: PickerType, selected: Set<String>, vararg extras: Pair<String, Any?>): FilePickerViewModel {
        // Set before the view model is created, the same way the activity hands it over.
        FilePickerActivity.setSelectedIdSet(selected)
        // The picker type plus any extras, as the activity's intent would carry them.
        val handle = SavedStateHandle(mapOf(FilePickerActivity.EXTRA_PICKER_TYPE to type, *extras))
        val viewModel = app.graph.createViewModel(FilePickerViewModel::class.java, handle) as FilePickerViewModel
        // One collector per view model on the main dispatcher; its effects only arrive while the
        // main looper is idled.
        collectors += CoroutineScope(Dispatchers.Main).launch { viewModel.container.sideEffectFlow.collect { effects += it } }
        return viewModel
    }

    /**
     * Like a timeout but with a message naming what was awaited, given up after 10,000 ms.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("no $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** What the picker answers when its confirm button is pressed in [folder]. */
    private fun choose(viewModel: FilePickerViewModel, folder: DriveServer.Node): PickerAction {
        // Moves the picker into the folder, referenced by DriveServer.RL and the folder's id.
        viewModel.onAction(FilePickerAction.OnFolderChanged(BasicFileData(DriveServer.RL, folder.id)))
        // Confirming before the folder is in the repository would test against an unfetched
        // folder.
        waitFor("${folder.name} fetched") { runBlocking { viewModel.fileRepository.getFile(folder.id) } != null }
        val before = effects.size
        viewModel.onAction(FilePickerAction.DoAction)
        waitFor("answer in ${folder.name}") { effects.size > before }
        // The first effect after the press is the picker's answer; for example, with 3 effects
        // already in the list, it returns effects[3].
        return effects[before]
    }

    @Test
    fun aMoveIntoItsOwnFolderAndACopyIntoASelectedFolderAreRefused() {
        // docs holds inner and a.txt, while other sits beside docs under ROOT.
        val docs = store.addFolder(DriveServer.ROOT, "docs")
        val inner = store.addFolder(docs.id, "inner")
        val other = store.addFolder(DriveServer.ROOT, "other")
        val file = store.addFile(docs.id, "a.txt", "a".toByteArray())

        // Moving a.txt, whose parent is docs: confirming in docs is refused, while other is
        // accepted.
        val move = picker(PickerType.MOVE, setOf(file.id), FilePickerActivity.EXTRA_PARENT_FILE_ID to docs.id)
        assertEquals(PickerAction.MoveSameLocationError, choose(move, docs))
        assertTrue(choose(move, other) is PickerAction.OnConfirm)

        // Copying the docs folder itself: inner lies below it and is refused, while other is
        // confirmed with its own id as the target.
        val copy = picker(PickerType.COPY, setOf(docs.id))
        assertEquals(PickerAction.CopySameLocationError, choose(copy, inner))
        assertEquals(other.id, (choose(copy, other) as PickerAction.OnConfirm).fileInfo.fileId)
    }
}
