package viewer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.rennedex.works.drive.database.DriveDatabase
import com.rennedex.works.drive.ui.MainTabActivity
import com.rennedex.works.drive.ui.viewer.EmlViewerActivity
import com.rennedex.works.drive.ui.viewer.OfficeViewerActivity
import com.rennedex.works.drive.ui.viewer.OriginalViewerActivity
import com.rennedex.works.drive.ui.revision.RevisionActivity
import com.rennedex.works.drive.ui.viewer.SimpleViewerActivity
import com.rennedex.works.drive.ui.viewer.ViewerActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import settings2.AppWalk
import stubs.drive.DriveServer

/**
 * The viewers as a user reaches them from the start (splash, sign-in, the My tab), against the drive
 * stand-in: a tapped file opens the list viewer, which hands a picture to the original viewer, an
 * office document to the office viewer and a mail file to the mail viewer; the eleventh of all recent files
 * opens on itself; a version of a file, from its more sheet's versions, opens in the single-file viewer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class ViewerFromTheStartTest {
    private val walk = AppWalk()
    private val store get() = DriveServer.store()

    @After
    fun close() = walk.close()

    private fun start() {
        walk.device().signIn()
    }

    /** The page the screen's WebView loaded, once it has. */
    private fun loaded(): String? {
        fun all(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()
        return all(walk.top.window.decorView).filterIsInstance<WebView>().firstOrNull()?.let { shadowOf(it).lastLoadedUrl }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPictureTappedInAFolderOpensTheViewerAndItsOriginal() {
        store.reset()
        store.addFile(DriveServer.ROOT, "a.jpg", byteArrayOf(1))
        val red = java.io.ByteArrayOutputStream().also { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        store.addFile(DriveServer.ROOT, "b.jpg", red.toByteArray())
        start()
        walk.await(MainTabActivity::class.java, "b.jpg")
        walk.tap("b.jpg")
        walk.await(ViewerActivity::class.java, "b.jpg")
        // The viewer shows the picture itself: the screen's middle is drawn red
        fun middle(): Int {
            val view = walk.top.window.decorView
            val shot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
            return shot.getPixel(view.width / 2, view.height / 2)
        }
        walk.settle({ Color.red(middle()) > 200 && Color.green(middle()) < 60 }, 10_000)
        assertTrue(Integer.toHexString(middle()), Color.red(middle()) > 200 && Color.green(middle()) < 60)
        walk.tap("View original")
        walk.await(OriginalViewerActivity::class.java)
    }

    @Test
    fun anOfficeDocumentTappedOpensTheOfficeViewer() {
        store.reset()
        store.addFile(DriveServer.ROOT, "plan.docx", byteArrayOf(1))
        start()
        walk.await(MainTabActivity::class.java, "plan.docx")
        walk.tap("plan.docx")
        walk.await(OfficeViewerActivity::class.java)
        walk.settle({ loaded() != null }, 10_000)
        assertEquals("officeview", android.net.Uri.parse(loaded()).lastPathSegment)
        // The document's source address is well formed: the viewer's download type is one of its query's
        val source = android.net.Uri.parse(android.net.Uri.parse(loaded()).getQueryParameter("sourceFileUrl"))
        assertEquals("C", source.getQueryParameter("downloadType"))
    }

    @Test
    fun aMailFileTappedOpensTheMailViewer() {
        store.reset()
        store.addFile(DriveServer.ROOT, "mail.eml", "Subject: hi\r\n\r\nhello".toByteArray())
        start()
        walk.await(MainTabActivity::class.java, "mail.eml")
        walk.tap("mail.eml")
        walk.await(ViewerActivity::class.java, "Open mail")
        walk.tap("Open mail")
        walk.await(EmlViewerActivity::class.java)
        walk.settle({ loaded() != null }, 10_000)
        assertEquals("emlviewer", android.net.Uri.parse(loaded()).lastPathSegment)
    }

    @Test
    fun theEleventhOfAllRecentFilesOpensOnItself() {
        store.reset()
        for (i in 1..11) store.quickAccess["q$i"] = arrayOf<Any>(store.addFile(DriveServer.ROOT, "f$i.txt", byteArrayOf(1)).id, false)
        start()
        walk.await(MainTabActivity::class.java, "Favorites")
        walk.tap("Favorites")
        walk.await(MainTabActivity::class.java, "Recent files")
        walk.tapMoreOf("Recent files")
        // The list reloads the stored rows as the screen resumes, once the drive's eleven are stored
        val favorites = walk.app.graph.get<DriveDatabase>().favoriteDao()
        walk.settle({ runBlocking { favorites.getFavoriteFiles().size } == 11 })
        walk.backgroundAndBack()
        walk.await(MainTabActivity::class.java, "f11.txt")
        walk.tap("f11.txt")
        walk.await(ViewerActivity::class.java, "f11.txt")
    }

    @Test
    fun aVersionOfAFileOpensInTheSingleFileViewer() {
        store.reset()
        val photo = store.addFile(DriveServer.ROOT, "photo.jpg", byteArrayOf(1, 2, 3, 4, 5))
        photo.revisions.add(byteArrayOf(1, 2))
        start()
        walk.await(MainTabActivity::class.java, "photo.jpg")
        walk.tapMoreOf("photo.jpg")
        walk.settle({ "History" in walk.texts() })
        walk.tap("History")
        walk.await(RevisionActivity::class.java, "5 B •   • Current version")
        walk.tapMoreOf(walk.texts().first { it.startsWith("2 B • ") })
        walk.settle({ "Detail" in walk.texts() })
        walk.tap("Detail")
        walk.await(SimpleViewerActivity::class.java, "photo.jpg")
        // The viewer is handed the version's own bytes, not the file's
        assertArrayEquals(byteArrayOf(1, 2), java.net.URL(walk.top.intent.getStringExtra(SimpleViewerActivity.IMAGE_URL)).readBytes())
    }
}
