package detailinfo

import com.rennedex.works.drive.ui.MainTabActivity
import com.rennedex.works.drive.ui.detail.DetailActivity
import com.rennedex.works.drive.ui.revision.RevisionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings2.AppWalk
import stubs.drive.DriveServer

/**
 * A file's detail page, its activity history and its versions as a user reaches them from the start
 * (splash, sign-in, the My tab, the file's more sheet), against the drive stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class DetailFromTheStartTest {
    private val walk = AppWalk()
    private val store get() = DriveServer.store()
    private lateinit var file: DriveServer.Node

    @Before
    fun signedIn() {
        store.reset()
        file = store.addFile(DriveServer.ROOT, "report.txt", "hello".toByteArray())
        walk.device().signIn()
        walk.await(MainTabActivity::class.java, "report.txt")
    }

    @After
    fun close() = walk.close()

    @Test
    fun theMoreSheetsActivityEntryOpensTheHistoryTabAndTheInfoTab() {
        DriveServer.activity(file, "RENAME", "draft.txt")
        walk.tapMoreOf("report.txt")
        walk.settle({ "Activity" in walk.texts() })
        walk.tap("Activity")
        walk.await(DetailActivity::class.java, "Test User renamed the file")
        walk.tap("Info")
        walk.await(DetailActivity::class.java, "My Drive/report.txt")
        assertTrue(walk.texts().toString(), "5 B" in walk.texts())
    }

    @Test
    fun theMoreSheetsHistoryEntryListsTheVersionsAndRestoresOne() {
        file.revisions.add("v1".toByteArray())
        walk.tapMoreOf("report.txt")
        walk.settle({ "History" in walk.texts() })
        walk.tap("History")
        walk.await(RevisionActivity::class.java, "5 B •   • Current version")
        walk.tapMoreOf(walk.texts().first { it.startsWith("2 B • ") })
        walk.settle({ "Revision restore" in walk.texts() })
        walk.tap("Revision restore")
        walk.settle({ "OK" in walk.texts() })
        walk.tap("OK")
        walk.settle({ String(file.content) == "v1" })
        assertEquals("v1", String(file.content))
        assertEquals("hello", String(file.revisions.single()))
    }
}
