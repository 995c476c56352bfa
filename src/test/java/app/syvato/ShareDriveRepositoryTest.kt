/*
 * Runs SyvaToRepository and InMemoryMemberRepository from the application graph against
 * DriveServer's store. The first test creates a drive and checks that it is on the server, cached
 * as an entity, answered with role ADMIN and counted. The second test writes administrators and
 * members JSON into the server's record and fetches the drive so its members are staged. It then
 * deletes a staged member: alreadyAdded reflects the deletion at once, but the observed MEMBER
 * count changes only after saveEditingMembers.
 */
package app.syvato

import androidx.test.core.app.ApplicationProvider
import app.drive.net.Result
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.common.api.model.AccessibleRange
import com.rennedex.works.drive.data.model.Role
import com.rennedex.works.drive.database.DriveDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.drive.DriveServer

/**
 * Share drives through the app's graph and the drive stand-in: creating one caches it with me as
 * admin; fetching it stages its members in the in-memory database, where an edit is kept only once
 * saved.
 */
@RunWith(RobolectricTestRunner::class)
class ShareDriveRepositoryTest {
    /**
     * The graph is read once, when the test instance is constructed.
     */
    private val graph = ApplicationProvider.getApplicationContext<WorksDriveApplication>().graph

    @Test
    fun createCachesTheDriveWithMeAsAdmin() = runBlocking {
        val repository = graph.get<SyvaToRepository>()
        val res = repository.create("Team", null, true, AccessibleRange.MEMBER, null, null, null, null, true)
        // The cast throws if create returned anything but Result.Success, and `!!` throws if the
        // success carries no result.
        val drive = (res as Result.Success).result!!
        assertTrue(DriveServer.store().shareDrives.containsKey(drive.syvaToId))
        val entity = repository.getSyvaToEntityItem(drive.syvaToId)
        assertNotNull(entity)
        assertEquals(Role.ADMIN, repository.getRoleOrRequest(drive.syvaToId, null))
        // The expected count of 1 requires the created drive to be the only one the repository
        // holds.
        assertEquals(1, repository.getAllSyvaTo())
    }

    @Test
    fun fetchedMembersAreStagedAndAnEditIsKeptOnlyWhenSaved() = runBlocking {
        val repository = graph.get<SyvaToRepository>()
        val members = graph.get<InMemoryMemberRepository>()
        // Falls back to "u1" when the store's user record has no userId.
        val me = DriveServer.store().user.get("userId")?.asString ?: "u1"
        val created = (repository.create("Crew", null, false, AccessibleRange.MEMBER, null, null, null, null, true) as Result.Success).result!!
        // The JSON arrays are written straight into the server's record of the drive, so the next
        // fetch returns these administrators and members.
        DriveServer.store().shareDrives[created.syvaToId]!!.add("administrators", com.google.gson.JsonParser.parseString(
            """[{"id":"$me","type":"USER","role":"ADMIN","name":"Me"}]"""))
        DriveServer.store().shareDrives[created.syvaToId]!!.add("members", com.google.gson.JsonParser.parseString(
            """[{"id":"m2","type":"USER","role":"MEMBER","permissionType":"READ","name":"Kim"}]"""))

        // Fetching the drive is what stages its members in the in-memory repository.
        assertTrue(repository.getSyvaTo(created.resourceLocation, created.syvaToId) is Result.Success)
        assertEquals(1, members.observeEditedMembersByRole(created.syvaToId, Role.MEMBER).first())
        assertTrue(members.alreadyAdded("m2", Role.MEMBER))

        members.deleteEditingMember("m2", Role.MEMBER)
        assertEquals(false, members.alreadyAdded("m2"))
        // The deletion already shows in alreadyAdded, but the observed count stays 1 until the
        // edit is saved.
        assertEquals(1, members.observeEditedMembersByRole(created.syvaToId, Role.MEMBER).first())
        members.saveEditingMembers(created.syvaToId, Role.MEMBER)
        assertEquals(0, members.observeEditedMembersByRole(created.syvaToId, Role.MEMBER).first())
        // Saving only the MEMBER role leaves the staged administrator in place.
        assertEquals(1, members.observeEditedMembersByRole(created.syvaToId, Role.ADMIN).first())
    }
}
