/*
 * Walks a file's detail, history and version screens from a signed-in start, with AppWalk driving
 * the app. Setup leaves the store holding one five-byte file in the root. Each test seeds
 * activities, revisions or statuses on the file's node and navigates through the more sheet. It
 * then checks both the visible texts and the node. versionSheet is the shared path to a version's
 * own more sheet, and it must run after revisions are added, since it waits for the row of the
 * given size.
 */
package detailinfo

import com.rennedex.works.drive.ui.MainTabActivity
import com.rennedex.works.drive.ui.detail.DetailActivity
import com.rennedex.works.drive.ui.file.picker.FilePickerActivity
import com.rennedex.works.drive.ui.revision.RevisionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * (splash, sign-in, the My tab, the file's more sheet), against the drive stand-in: the history's
 * filter sheet, and a version restored, deleted or saved into a folder through the picker.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class DetailFromTheStartTest {
    private val walk = AppWalk()
    /**
     * A getter, so each use calls DriveServer.store() again instead of holding one instance.
     */
    private val store get() = DriveServer.store()
    private lateinit var file: DriveServer.Node

    @Before
    fun signedIn() {
        // Resetting before adding the file means every test starts with exactly this file and no
        // revisions.
        store.reset()
        file = store.addFile(DriveServer.ROOT, "report.txt", "hello".toByteArray())
        walk.device().signIn()
        // Sign-in counts as done once the main screen lists the file.
        walk.await(MainTabActivity::class.java, "report.txt")
    }

    @After
    fun close() = walk.close()

    @Test
    fun theMoreSheetsActivityEntryOpensTheHistoryTabAndTheInfoTab() {
        // The drive's times read as today's date, in the list and on the Info tab
        val today = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(java.util.Date())
        // The five bytes of hello read as 5 B, and the date uses the default locale's medium
        // format, so the expected text follows the device's locale.
        assertTrue(walk.texts().toString(), "Modified $today · 5 B" in walk.texts())
        // Added after the list has loaded and before the detail opens, where it must then appear.
        DriveServer.activity(file, "RENAME", "draft.txt")
        walk.tapMoreOf("report.txt")
        walk.settle({ "Activity" in walk.texts() })
        walk.tap("Activity")
        walk.await(DetailActivity::class.java, "Test User renamed the file")
        walk.tap("Info")
        walk.await(DetailActivity::class.java, "My Drive/report.txt")
        assertTrue(walk.texts().toString(), "5 B" in walk.texts() && today in walk.texts())
    }

    @Test
    fun theMoreSheetsHistoryEntryListsTheVersionsAndRestoresOne() {
        // One two-byte revision gives a row sized 2 B, while the current content stays hello.
        file.revisions.add("v1".toByteArray())
        versionSheet("2 B")
        walk.tap("Revision restore")
        walk.settle({ "OK" in walk.texts() })
        walk.tap("OK")
        // Restore swaps the two: the content becomes v1 and the old content hello becomes the
        // single revision.
        walk.settle({ String(file.content) == "v1" })
        assertEquals("v1", String(file.content))
        assertEquals("hello", String(file.revisions.single()))
    }

    @Test
    fun theHistorysFilterSheetHidesTheKindLeftUnchecked() {
        DriveServer.activity(file, "RENAME", "draft.txt")
        DriveServer.activity(file, "MOVE", null)
        walk.tapMoreOf("report.txt")
        walk.settle({ "Activity" in walk.texts() })
        walk.tap("Activity")
        walk.await(DetailActivity::class.java, "Test User renamed the file")
        walk.tap("Undefined_1")
        walk.settle({ "Apply" in walk.texts() })
        walk.tap("Moved")
        walk.tap("Apply")
        // Waits for the moved entry to go, then checks that the rename and the upload are still
        // listed.
        walk.settle({ walk.texts().none { "moved the file" in it } })
        assertTrue(walk.texts().toString(), "Test User renamed the file" in walk.texts() && "Test User uploaded" in walk.texts())
        assertFalse(walk.texts().toString(), walk.texts().any { "moved the file" in it })
    }

    private fun versionSheet(size: String) {
        walk.tapMoreOf("report.txt")
        walk.settle({ "History" in walk.texts() })
        walk.tap("History")
        // The current version's row shows 5 B for hello.
        walk.await(RevisionActivity::class.java, "5 B •   • Current version")
        walk.settle({ walk.texts().any { it.startsWith("$size • ") } })
        // The row's text goes on past the size, so tapMoreOf is given the full text found by its
        // size prefix.
        walk.tapMoreOf(walk.texts().first { it.startsWith("$size • ") })
        walk.settle({ "Revision save" in walk.texts() })
    }

    @Test
    fun aVersionDeletedFromItsSheetLeavesTheList() {
        file.revisions.add("v1".toByteArray())
        // Revisions of 2 and 3 bytes give rows 2 B and 3 B, and the 3 B one is deleted.
        file.revisions.add("v22".toByteArray())
        versionSheet("3 B")
        walk.tap("Revision delete")
        walk.settle({ "Delete this version?" in walk.texts() })
        walk.tap("OK")
        walk.settle({ walk.texts().none { it.startsWith("3 B • ") } })
        assertEquals(listOf("v1"), file.revisions.map { String(it) })
        assertTrue(walk.texts().toString(), walk.texts().any { it.startsWith("2 B • ") })
    }

    @Test
    fun aVersionSavedThroughThePickerLandsInTheFolderPicked() {
        val docs = store.addFolder(DriveServer.ROOT, "docs")
        file.revisions.add("v1".toByteArray())
        versionSheet("2 B")
        walk.tap("Revision save")
        walk.await(FilePickerActivity::class.java, "My Drive")
        walk.tap("My Drive")
        walk.settle({ "docs" in walk.texts() })
        walk.tap("docs")
        // No folders shows the picker has entered docs, which holds nothing else.
        walk.settle({ "No folders" in walk.texts() })
        walk.tap("Select")
        walk.await(RevisionActivity::class.java, "The version was saved.")
        // single fails unless exactly one node sits in docs, so the save must add one copy.
        val saved = store.files.values.single { it.parentId == docs.id }
        assertEquals("report.txt", saved.name)
        assertEquals("v1", String(saved.content))
        // Saving copies the version out, so the file's own content stays hello.
        assertEquals("hello", String(file.content))
    }

    /** What the drive refuses reaches the screen as its message: a file locked meanwhile, a version gone meanwhile. */
    @Test
    fun aVersionsRefusedRestoreAndDeleteSayWhy() {
        file.revisions.add("v1".toByteArray())
        versionSheet("2 B")
        // Locked only after the sheet is open, so the list loads unlocked and only the restore
        // request meets the lock.
        file.statuses.add("LOCKED")
        walk.tap("Revision restore")
        walk.settle({ "OK" in walk.texts() })
        walk.tap("OK")
        walk.await(RevisionActivity::class.java, "The file is locked.")
        assertEquals("hello", String(file.content))

        // Clearing revisions on the server leaves the 2 B row on screen, so the delete request
        // names a version that no longer exists.
        file.revisions.clear()
        walk.tapMoreOf(walk.texts().first { it.startsWith("2 B • ") })
        walk.settle({ "Revision delete" in walk.texts() })
        walk.tap("Revision delete")
        walk.settle({ "Delete this version?" in walk.texts() })
        walk.tap("OK")
        walk.await(RevisionActivity::class.java, "The version no longer exists.")
    }
}
