package viewer

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.rennedex.works.drive.ui.viewer.EmlViewerActivity
import com.rennedex.works.drive.ui.viewer.OfficeViewerActivity
import com.rennedex.works.drive.ui.viewer.OriginalViewerActivity
import com.rennedex.works.drive.ui.viewer.ViewerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import settings2.AppWalk
import stubs.drive.DriveServer

/**
 * The viewers as a user reaches them from the start (splash, sign-in, the My tab), against the drive
 * stand-in: a tapped file opens the list viewer, which hands a picture to the original viewer, an
 * office document to the office viewer and a mail file to the mail viewer.
 */
@RunWith(RobolectricTestRunner::class)
class ViewerFromTheStartTest {
    private val walk = AppWalk()
    private val store get() = DriveServer.store()

    @After
    fun close() = walk.close()

    private fun start() {
        walk.device().signIn()
    }

    private fun webView(): WebView {
        fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
        return all(walk.top.window.decorView).filterIsInstance<WebView>().single()
    }

    @Test
    fun aPictureTappedInAFolderOpensTheViewerAndItsOriginal() {
        store.reset()
        store.addFile(DriveServer.ROOT, "a.jpg", byteArrayOf(1))
        store.addFile(DriveServer.ROOT, "b.jpg", byteArrayOf(2))
        start()
        walk.settle({ "b.jpg" in walk.texts() })
        walk.tap("b.jpg")
        walk.await(ViewerActivity::class.java, "b.jpg")
        walk.tap("View original")
        walk.await(OriginalViewerActivity::class.java)
    }

    @Test
    fun anOfficeDocumentTappedOpensTheOfficeViewer() {
        store.reset()
        store.addFile(DriveServer.ROOT, "plan.docx", byteArrayOf(1))
        start()
        walk.settle({ "plan.docx" in walk.texts() })
        walk.tap("plan.docx")
        walk.await(OfficeViewerActivity::class.java)
        walk.settle({ shadowOf(webView()).lastLoadedUrl != null }, 10_000)
        assertTrue(shadowOf(webView()).lastLoadedUrl!!.contains("officeview"))
    }

    @Test
    fun aMailFileTappedOpensTheMailViewer() {
        store.reset()
        store.addFile(DriveServer.ROOT, "mail.eml", "Subject: hi\r\n\r\nhello".toByteArray())
        start()
        walk.settle({ "mail.eml" in walk.texts() })
        walk.tap("mail.eml")
        walk.await(ViewerActivity::class.java, "Open mail")
        walk.tap("Open mail")
        walk.await(EmlViewerActivity::class.java)
        walk.settle({ shadowOf(webView()).lastLoadedUrl != null }, 10_000)
        assertEquals("emlviewer", android.net.Uri.parse(shadowOf(webView()).lastLoadedUrl).lastPathSegment)
    }
}
