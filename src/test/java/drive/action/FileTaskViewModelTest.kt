/*
 * Sends DriveAction values to FileTaskViewModel, built by the app's object graph, and checks both
 * the TaskResult it emits as a side effect and the changed state in DriveServer's store. setUp
 * resets the store, requests the user's data, builds the view model and starts collecting its side
 * effects into results on the main dispatcher, and tearDown cancels that collector. next and
 * download each send one action and then idle the Robolectric main looper until a new result
 * lands, so a test's actions run strictly one after another and each reads only the entries added
 * since its own call.
 */
package drive.action

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.common.CacheDirs
import app.drive.list.BasicFileData
import app.userdata.UserDataRepository
import com.rennedex.works.drive.WorksDriveApplication
import com.google.gson.JsonObject
import com.rennedex.works.drive.data.model.Status
import com.rennedex.works.drive.ui.transfer.NewFileType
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
 * File tasks of FileTaskViewModel (as the object graph builds it) against the drive stand-in:
 * rename, move, lock, copy, protect and delete (to the trash) of files, a new folder, hiding a co-editing drive, and the server's refusal
 * reported back as the task's result.
 */
@RunWith(RobolectricTestRunner::class)
class FileTaskViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()
    private lateinit var viewModel: FileTaskViewModel
    private lateinit var collector: Job
    /**
     * Every side effect of the view model in emission order; callers note its size before an
     * action and read from that index on.
     */
    private val results = mutableListOf<TaskResult>()

    @Before
    fun setUp() {
        // Resetting first means the user's data and the files each test adds are read from the
        // store in its reset state.
        DriveServer.store().reset()
        // Blocks until the user's data is requested, so the view model built next finds it already
        // requested.
        runBlocking { app.graph.get<UserDataRepository>().requestUserData() }
        viewModel = app.graph.createViewModel(FileTaskViewModel::class.java, SavedStateHandle()) as FileTaskViewModel
        // Collecting on Dispatchers.Main means results only grows while the main looper runs,
        // which is why both wait loops idle it.
        collector = CoroutineScope(Dispatchers.Main).launch { viewModel.container.sideEffectFlow.collect { results += it } }
    }

    @After
    fun tearDown() {
        // Stops the collector so it adds nothing to results after the test.
        collector.cancel()
    }

    /**
     * Returns the first result emitted after the call, not the latest one.
     */
    private fun next(action: DriveAction): TaskResult {
        val before = results.size
        viewModel.onAction(action)
        // A ten-second deadline: an action that emits nothing ends in an AssertionError naming it
        // instead of a hang.
        val end = System.currentTimeMillis() + 10_000
        while (results.size == before) {
            if (System.currentTimeMillis() > end) throw AssertionError("no result for $action")
            // idle runs the queued main-thread work, the collector included; the 10 ms sleep gives
            // work on other threads time to post back.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return results[before]
    }

    @Test
    fun renamesMovesLocksCopiesProtectsAndTrashesOnTheServer() {
        val store = DriveServer.store()
        val file = store.addFile(DriveServer.ROOT, "notes.txt", "n".toByteArray())
        val folder = store.addFolder(DriveServer.ROOT, "Archive")

        // Name and extension go in apart: "minutes" with "txt" ends as minutes.txt in the store.
        assertEquals(TaskResult.RenameResult(""), next(DriveAction.Rename(file.id, "minutes", "txt", false)))
        assertEquals("minutes.txt", file.name)

        assertEquals(TaskResult.MoveResult(""), next(DriveAction.Move(file.id, folder.id)))
        assertEquals(folder.id, file.parentId)

        assertEquals(TaskResult.LockResult(""), next(DriveAction.Lock(0, file.id, setOf(Status.LOCKED))))
        assertTrue(file.statuses.contains("LOCKED"))

        assertEquals(TaskResult.CopyResult(""), next(DriveAction.Copy(file.id, DriveServer.ROOT, 0)))
        // The original now sits in Archive, so exactly one minutes.txt has ROOT as parent, the
        // copy, and single finds it.
        val copy = store.files.values.single { it.name == "minutes.txt" && it.parentId == DriveServer.ROOT }

        assertEquals(TaskResult.ProtectResult(""), next(DriveAction.Protect(BasicFileData(0, folder.id))))
        assertTrue(folder.statuses.contains("PROTECTED"))

        // The locked original is refused with its name; the copy goes to the trash
        assertEquals(TaskResult.DeleteResult("minutes.txt"), next(DriveAction.Delete(file.id)))
        assertEquals(TaskResult.DeleteResult(""), next(DriveAction.Delete(copy.id)))
        assertTrue(copy.trashed && !file.trashed)
    }

    @Test
    fun aRefusedMoveAndAnEmptyNameComeBackAsTheirErrors() {
        val store = DriveServer.store()
        val parent = store.addFolder(DriveServer.ROOT, "Parent")
        val child = store.addFolder(parent.id, "Child")

        // Moving a folder into its own child is refused: the result carries a non-empty reason and
        // the folder keeps ROOT as parent.
        val moved = next(DriveAction.Move(parent.id, child.id)) as TaskResult.MoveResult
        assertTrue(moved.result.isNotEmpty())
        assertEquals(DriveServer.ROOT, parent.parentId)

        // The refusal comes back as the code EMPTY_NAME, and the folder keeps its name.
        assertEquals(TaskResult.RenameResult("EMPTY_NAME"), next(DriveAction.Rename(child.id, "", "", true)))
        assertEquals("Child", child.name)
    }

    @Test
    fun createsAFolderAndShowsAHiddenCoEditingDrive() {
        val store = DriveServer.store()
        assertEquals(TaskResult.CreateFileResult(""), next(DriveAction.CreateFile(NewFileType.FOLDER, DriveServer.ROOT, "Plans")))
        assertTrue(store.files.values.any { it.name == "Plans" && it.folder && it.parentId == DriveServer.ROOT })

        // Hiding runs from the start (HideDriveJobTest); showing is offered only for a drive hidden before.
        val drive = JsonObject().apply { addProperty("solrezaDriveId", "c1"); addProperty("hidden", true) }
        store.solrezaDrives.add(drive)
        assertEquals(TaskResult.ShowSolrezaDriveResult(""), next(DriveAction.ShowSolrezaDrive("c1")))
        assertTrue(!drive.get("hidden").asBoolean)
    }

    /**
     * Unlike next, it skips other results the download emits on the way and waits for one of the
     * two final kinds, then returns the list's last entry.
     */
    private fun download(files: List<com.rennedex.works.drive.database.model.FileEntity>): TaskResult {
        val before = results.size
        viewModel.onAction(DriveAction.DownloadTempFilesWithFileSizeProgress(files))
        val end = System.currentTimeMillis() + 10_000
        while (results.drop(before).none { it is TaskResult.DownloadTempFilesResult || it is TaskResult.DownloadTempFilesFail }) {
            if (System.currentTimeMillis() > end) throw AssertionError("no download result: $results")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return results.last()
    }

    @Test
    fun downloadsFilesForSharingAndFailsOnAFileGoneFromTheServer() {
        val store = DriveServer.store()
        val kept = store.addFile(DriveServer.ROOT, "kept.txt", "kept".toByteArray())
        val gone = store.addFile(DriveServer.ROOT, "gone.txt", "gone".toByteArray())
        // Both rows are read through the view model's getFile; the test needs each of them to be
        // found.
        val files = listOf(viewModel.getFile(kept.id)!!, viewModel.getFile(gone.id)!!)

        assertEquals(TaskResult.DownloadTempFilesResult(setOf(kept.id, gone.id), emptyList()), download(files))
        // The temp file, looked up by the file's name, holds the bytes stored for it on the
        // server.
        assertEquals("kept", CacheDirs.getTempFile(app, "kept.txt").readText())

        store.files.remove(gone.id)
        // Once the file is gone from the store, its download fails with a retrofit HttpException
        // of code 404.
        val failed = download(listOf(files[1])) as TaskResult.DownloadTempFilesFail
        assertTrue(failed.error.toString(), failed.error is retrofit2.HttpException && (failed.error as retrofit2.HttpException).code() == 404)
    }
}
