/*
 * Exercises the graph's DocumentViewerHelper while DriveServer answers its support-list and
 * version requests. documentViewerHelper refreshes the lists and polls until a PPTX template is
 * found, which marks the asynchronous load as done before any check runs. The tests then ask which
 * viewer version a location uses, which file names it supports or lets the user edit, and which
 * URL buildViewerUrl makes for v2 and for v1.
 */
package viewer

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.common.api.model.ResourceDocument
import com.rennedex.works.drive.support.document.DocumentViewerHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.drive.DriveServer
import stubs.server.StubServers

/**
 * The viewer's jobs with the real helpers and the drive stand-in (which also answers as the document
 * viewer server): which documents open in the office viewer and the URL it loads.
 */
@RunWith(RobolectricTestRunner::class)
class ViewerJobsTest {
    /**
     * server is the base address that the source file URLs are built on.
     */
    private val server = StubServers.start()
    private val graph get() = ApplicationProvider.getApplicationContext<WorksDriveApplication>().graph

    @Before
    fun setUp() {
        // The store is reset before each test so state changed by one test, such as a location's
        // viewer version, starts fresh.
        DriveServer.store().reset()
    }

    /** The graph's helper, loaded as at start; the lists fill in on the helper's own scope. */
    private fun documentViewerHelper(): DocumentViewerHelper {
        val helper = graph.get<DocumentViewerHelper>()
        helper.refreshSupportList()
        val until = System.currentTimeMillis() + 10_000
        // Polls every 20 ms for up to 10 seconds. If the lists never load, the helper is returned
        // anyway and the asserts fail.
        while (helper.findTemplate(com.rennedex.works.drive.ui.transfer.NewFileType.PPTX) == null && System.currentTimeMillis() < until) {
            Thread.sleep(20)
        }
        return helper
    }

    @Test
    fun officeViewerUrlForADocumentOfTheServersV2Formats() {
        val helper = documentViewerHelper()
        // The location is keyed by the RL as a string.
        val version = helper.getDocumentVersion(DriveServer.RL.toString())
        assertEquals(DocumentViewerHelper.V2, version)
        assertTrue(helper.isSupported(version, "plan.docx"))
        assertTrue(helper.isEditable(version, "plan.docx"))
        assertTrue(helper.isSupported(version, "scan.pdf"))
        assertFalse(helper.isEditable(version, "scan.pdf"))
        assertFalse(helper.isSupported(version, "notes.hwp"))

        val document = ResourceDocument().apply {
            documentId = "doc-7"
            documentParams = "p=1"
        }
        // With editing on, the path becomes rl, the RL and officeview, the mode is EDIT, and the
        // source URL gains downloadType=C after its own query.
        val url = Uri.parse(helper.buildViewerUrl(document, version, "$server/drive/file?id=7", DriveServer.RL, true))
        assertEquals(listOf("rl", DriveServer.RL.toString(), "officeview"), url.pathSegments)
        assertEquals("doc-7", url.getQueryParameter("docId"))
        assertEquals("EDIT", url.getQueryParameter("editorMode"))
        assertEquals("$server/drive/file?id=7&downloadType=C", url.getQueryParameter("sourceFileUrl"))
    }

    @Test
    fun v1LocationsOpenTheServersV1ExtensionsInTheWebViewer() {
        DriveServer.store().viewerVersion.addProperty(DriveServer.RL.toString(), "v1")
        val helper = documentViewerHelper()
        val version = helper.getDocumentVersion(DriveServer.RL.toString())
        assertEquals(DocumentViewerHelper.V1, version)
        assertTrue(helper.isSupported(version, "notes.hwp"))
        assertFalse(helper.isSupported(version, "plan.docx"))
        assertFalse(helper.isEditable(version, "notes.hwp"))
        // An unknown location falls back to v1 as well.
        assertEquals(DocumentViewerHelper.V1, helper.getDocumentVersion("99"))

        // Under v1 no document is passed. The path is webview alone, and the source URL is passed
        // on unchanged.
        val url = Uri.parse(helper.buildViewerUrl(null, version, "$server/drive/file?id=7", DriveServer.RL, false))
        assertEquals(listOf("webview"), url.pathSegments)
        assertEquals("$server/drive/file?id=7", url.getQueryParameter("sourceFileUrl"))
    }
}
