/*
 * Exercises the Room databases taken from the application's graph, so the graph's own database
 * setup is what gets checked. One test round-trips file rows (statuses, list items, a parent's
 * children) and a transfer row through insert, read and delete. The other upserts, reads and
 * clears a member in the in-memory member database. Each test runs its suspending DAO calls inside
 * runBlocking.
 */
package com.rennedex.works.drive.database

import androidx.test.core.app.ApplicationProvider
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.FileType
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.data.model.Role
import com.rennedex.works.drive.data.model.Status
import com.rennedex.works.drive.common.transfer.TransferStatus
import com.rennedex.works.drive.database.model.FileEntity
import com.rennedex.works.drive.database.model.MemberEntity
import com.rennedex.works.drive.database.model.TransferFileEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The databases as the app's graph opens them (provider.DatabaseModule), through their _Impl DAOs. */
@RunWith(RobolectricTestRunner::class)
class DatabaseModuleTest {

    /**
     * A getter, so each use reads the current test's Application rather than one held from an
     * earlier test.
     */
    private val graph get() = ApplicationProvider.getApplicationContext<WorksDriveApplication>().graph

    /**
     * Builds a file row in which only the id, the parent and the name "<id>.txt" vary; f2, which
     * is never written after insert, reads back with empty statuses.
     */
    private fun file(id: String, parent: String) = FileEntity(
        id, parent, "$id.txt", "docs", 12L, FileType.DOC, 0, false, false, false, false, null,
        PermissionType.WRITE, 1, emptySet(), "2024-01-01", "2024-01-02", null, null, DriveType.MY_DRIVE, false,
        null, null, null, null, null, null, null, null, null, null, null, 1L
    )

    @Test
    fun driveDatabaseStoresFilesAndTransfers() = runBlocking {
        // Both rows share parent "p", so the children query below should return both ids.
        val db = graph.get<DriveDatabase>()
        db.fileDao().insertAll(listOf(file("f1", "p"), file("f2", "p")))
        // LockCoroutine's write: the whole statuses set of one row is replaced.
        db.fileDao().getFilesByStatus("f1", setOf(Status.LOCKED))
        assertEquals(setOf(Status.LOCKED), db.fileDao().getFile("f1")?.statuses)
        assertEquals(emptySet<Status>(), db.fileDao().getFile("f2")?.statuses)
        assertEquals("f2", db.fileDao().getListItem("f2")?.id)
        // Sorted before comparing, so the check holds whatever order the query returns the two
        // children in.
        assertEquals(listOf("f1", "f2"), db.fileDao().getChildren("p").sorted())

        // Only the file name, update user and resource location are given; status comes from the
        // entity's defaults, which the PENDING check reads back.
        val ids = db.transferDao().insertAll(
            listOf(TransferFileEntity(fileName = "up.txt", updateUser = "u1", resourceLocation = "1"))
        )
        // single() throws unless insertAll returned exactly one generated id for the one row
        // given.
        val stored = db.transferDao().getTransfer(ids.single())
        assertEquals("up.txt", stored?.fileName)
        assertEquals(TransferStatus.PENDING, stored?.status)
        db.transferDao().deleteById(ids.single())
        // After deleteById, the same id reads back as null rather than a row.
        assertNull(db.transferDao().getTransfer(ids.single()))
    }

    @Test
    fun inMemoryMemberDatabaseKeepsEditingMembers() = runBlocking {
        val dao = graph.get<InMemoryMemberDatabase>().editingMemberDao()
        val member = MemberEntity(
            "d1", "m1", "USER", PermissionType.READ, Role.MEMBER, "Kim", "kim@example.com", null, null, null,
            1, 2, null, null, null, null, false, 0
        )
        dao.upsertMembers(listOf(member))
        // Compared by equals with the object written, so the member read back must equal it.
        assertEquals(member, dao.getMemberById("m1"))
        dao.deleteAll()
        assertNull(dao.getMemberById("m1"))
    }
}
