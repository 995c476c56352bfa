/*
 * Builds ViewerViewModel from the app graph and drives it through FileAction calls and direct
 * methods. Results are read from the container's state flow and side-effect flow. viewModel()
 * first fetches user data and waits for DocumentViewerHelper's support lists, so both are loaded
 * before any check, and then sets the list type to COMMON. Domain settings are changed on the
 * DriveServer user before viewModel() so the fetch carries them. waitFor and stateWhen poll while
 * running the main looper, because results come back asynchronously.
 */
package viewer

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.userdata.UserDataRepository
import app.viewer.viewmodel.FileAction
import app.viewer.viewmodel.FileSideEffect
import app.viewer.viewmodel.ViewerState
import app.viewer.viewmodel.ViewerViewModel
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.data.model.list.ListType
import com.rennedex.works.drive.support.document.DocumentViewerHelper
import com.rennedex.works.drive.support.media.MediaSourceBuilder
import com.rennedex.works.drive.ui.transfer.NewFileType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.drive.DriveServer
import stubs.server.StubServers

/**
 * The viewers' ViewModel as the graph builds it, over the real repositories and the drive stand-in:
 * which files the list viewer hands to the office viewer, a document's details, one file fetched by
 * its id, the streaming URL of a video, and the drag that closes the viewer.
 */
@RunWith(RobolectricTestRunner::class)
class ViewerViewModelTest {
    private val graph get() = ApplicationProvider.getApplicationContext<WorksDriveApplication>().graph

    @Before
    fun setUp() {
        // The servers are started and the store reset before each test, so files and settings
        // start fresh.
        StubServers.start()
        DriveServer.store().reset()
    }

    /**
     * Changes one flag on the stored user's domainSetting. The app sees it only after user data is
     * next requested.
     */
    private fun domainSetting(name: String, value: Boolean) =
        DriveServer.store().user.getAsJsonObject("domainSetting").addProperty(name, value)

    private fun viewModel(): ViewerViewModel {
        runBlocking { graph.get<UserDataRepository>().requestUserData() }
        val helper = graph.get<DocumentViewerHelper>()
        helper.refreshSupportList()
        // Finding a PPTX template marks the support lists as loaded.
        waitFor { helper.findTemplate(NewFileType.PPTX) != null }
        val viewModel = graph.createViewModel(ViewerViewModel::class.java, SavedStateHandle()) as ViewerViewModel
        viewModel.setListType(ListType.COMMON)
        return viewModel
    }

    /**
     * Polls every 10 ms for up to 10 seconds, running main-looper work each round. It returns
     * either way, so callers must assert afterwards.
     */
    private fun waitFor(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    /**
     * Returns the current state whether or not the condition was met within the wait.
     */
    private fun ViewerViewModel.stateWhen(condition: (ViewerState) -> Boolean): ViewerState {
        waitFor { condition(container.stateFlow.value) }
        return container.stateFlow.value
    }

    @Test
    fun theListViewerHandsOfficeDocumentsToTheOfficeViewer() {
        val document = DriveServer.store().addFile(DriveServer.ROOT, "plan.docx", byteArrayOf(1))
        val photo = DriveServer.store().addFile(DriveServer.ROOT, "photo.jpg", byteArrayOf(2))
        val viewModel = viewModel()
        // A .docx gets version V2 and goes to the office viewer. The photo gets null, so it stays
        // in the list viewer.
        assertEquals(DocumentViewerHelper.V2, viewModel.startOfficeViewerIfNeed(document.id))
        assertNull(viewModel.startOfficeViewerIfNeed(photo.id))
    }

    @Test
    fun aDocumentMayBeEditedUnlessLocked() {
        // Set before viewModel() so that its user-data request carries the editor flag.
        domainSetting("useDocEditor", true)
        val open = DriveServer.store().addFile(DriveServer.ROOT, "plan.docx", byteArrayOf(1))
        val locked = DriveServer.store().addFile(DriveServer.ROOT, "budget.xlsx", byteArrayOf(2))
        // A LOCKED status keeps the document viewable in the document viewer but turns editing
        // off, as the asserts below show.
        locked.statuses.add("LOCKED")

        val viewModel = viewModel()
        viewModel.handleAction(FileAction.UpdateFileInfo(open.id))
        val state = viewModel.stateWhen { it.isLoadedDocInfo && it.docViewerVersion != null }
        assertTrue(state.isSupportDocViewer)
        assertEquals(DocumentViewerHelper.V2, state.docViewerVersion)
        assertTrue(state.useDocEditor)

        // A fresh view model is used for the locked file so the first file's state does not carry
        // over.
        val other = viewModel()
        other.handleAction(FileAction.UpdateFileInfo(locked.id))
        val lockedState = other.stateWhen { it.isLoadedDocInfo && it.docViewerVersion != null }
        assertTrue(lockedState.isSupportDocViewer)
        assertFalse(lockedState.useDocEditor)
    }

    @Test
    fun oneFileIsFetchedByItsIdAndAnUnknownIdGivesNothing() = runBlocking {
        val photo = DriveServer.store().addFile(DriveServer.ROOT, "photo.jpg", byteArrayOf(1, 2, 3))
        val viewModel = viewModel()
        val file = viewModel.fetchFileEntity(photo.id)!!
        assertEquals("photo.jpg", file.fileName)
        assertTrue(file.downloadUrl!!.contains("/files/${photo.id}/content?"))
        // An unknown id yields null rather than throwing.
        assertNull(viewModel.fetchFileEntity("no-such-file"))
    }

    @Test
    fun aVideoStreamsTranscodedOnlyWhenTheDomainUsesVideoEncoding() = runBlocking {
        val video = DriveServer.store().addFile(DriveServer.ROOT, "clip.mp4", byteArrayOf(1))
        domainSetting("useVideoEncoding", true)
        val viewModel = viewModel()
        val file = viewModel.fetchFileEntity(video.id)!!
        val (type, url) = viewModel.getMediaUrl(file)
        // With useVideoEncoding on, the play type is STREAMING and the URL is the download URL
        // with &videoPlay=on appended.
        assertEquals(MediaSourceBuilder.PlayType.STREAMING, type)
        assertEquals("${file.downloadUrl}&videoPlay=on", url)

        domainSetting("useVideoEncoding", false)
        // User data is requested again so the flag's change takes effect. After that, the media
        // URL is the plain download URL.
        graph.get<UserDataRepository>().requestUserData()
        assertEquals(file.downloadUrl, viewModel.getMediaUrl(file).second)
    }

    @Test
    fun aDownwardDragBeyondThirtyClosesTheViewer() {
        val viewModel = viewModel()
        val effects = mutableListOf<FileSideEffect>()
        // An Unconfined collector starts running at once on this thread, so it is already
        // collecting when the actions below emit.
        val job = CoroutineScope(Dispatchers.Unconfined).launch {
            viewModel.container.sideEffectFlow.collect { effects.add(it) }
        }
        // 30 is not beyond the threshold and -80 is an upward drag, so only 31 should close. The
        // list must hold exactly one Finish.
        viewModel.handleAction(FileAction.DragFinish(30f))
        viewModel.handleAction(FileAction.DragFinish(-80f))
        viewModel.handleAction(FileAction.DragFinish(31f))
        waitFor { effects.isNotEmpty() }
        // The extra sleep and looper run give any further effect time to arrive before the
        // exact-list check.
        Thread.sleep(100)
        ShadowLooper.idleMainLooper()
        job.cancel()
        assertEquals(listOf<FileSideEffect>(FileSideEffect.Finish), effects)
    }
}
