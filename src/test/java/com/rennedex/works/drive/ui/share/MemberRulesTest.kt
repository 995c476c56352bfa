/*
 * Checks the add and remove rules of ManageMemberViewModel, built by the graph with a
 * SavedStateHandle of member type, resource location and dependency id. Its side effects are
 * collected into a list. Each test resets the shared DriveServer store, seeds directory units or
 * drive admins, and loads the folder or drive through its repository. Only then is the view model
 * built and sent clicks. The results are read back from the graph's InMemoryMemberRepository and
 * from the emitted effects.
 */
package com.rennedex.works.drive.ui.share

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.base.FileRepository
import app.member.manage.ManageMemberViewModel
import app.member.manage.MemberEffect
import app.member.manage.MemberEvent
import app.syvato.InMemoryMemberRepository
import app.syvato.SyvaToRepository
import com.google.gson.JsonParser
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.common.api.model.DirectoryUnit
import com.rennedex.works.drive.ui.share.member.manage.MemberType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer

/**
 * The rules the member screens rest on, through the view model the object graph creates against the
 * drive stand-in: who may be added to a share drive folder, and that a drive keeps one admin.
 */
@RunWith(RobolectricTestRunner::class)
class MemberRulesTest {
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()
    /**
     * One store shared by both tests; each test resets it before seeding.
     */
    private val store = DriveServer.store()

    /**
     * Same polling as elsewhere: the looper is idled so main-dispatcher work runs, with a 20
     * second limit.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Only id and type vary; the id doubles as the display name, and the remaining fields are
     * fixed.
     */
    private fun unit(id: String, type: String) = DirectoryUnit(id, type, id, null, null, null, null, 1, 10, null, null, null, null, null)

    /**
     * The three SavedStateHandle keys are what the view model is created from. Effects are
     * collected on the main dispatcher, so they reach the caller's list only while the looper is
     * being idled by waitFor.
     */
    private fun members(type: MemberType, dependencyId: String, effects: MutableList<MemberEffect>): ManageMemberViewModel {
        val viewModel = app.graph.createViewModel(
            ManageMemberViewModel::class.java,
            SavedStateHandle(mapOf("memberType" to type, "resourceLocation" to DriveServer.RL, "dependencyId" to dependencyId)),
        ) as ManageMemberViewModel
        CoroutineScope(Dispatchers.Main).launch { viewModel.container.sideEffectFlow.collect { effects += it } }
        return viewModel
    }

    @Test
    fun aShareDriveFolderTakesTheUsersAUnitStandsForAndRefusesAUnitWithNone() {
        store.reset()
        // Two users, a group whose members are both users, and an org unit with an empty members
        // list.
        for (u in listOf("""{"id":"u8","type":"USER","name":"Lee"}""", """{"id":"u9","type":"USER","name":"Cho"}""",
            """{"id":"g1","type":"GROUP","name":"Design","members":["u8","u9"]}""", """{"id":"o1","type":"ORGUNIT","name":"Empty","members":[]}""")) {
            store.directoryUnits.add(JsonParser.parseString(u))
        }
        val folder = shareDriveWithFolder(app)
        // Loads the folder through FileRepository before the view model that refers to it by id is
        // built.
        runBlocking { app.graph.get<FileRepository>().getFileOrRequest(folder.id, DriveServer.RL) }
        // The graph's repository holds the member set being edited; the test reads it back through
        // memberIdSet.
        val editing = app.graph.get<InMemoryMemberRepository>()
        val effects = mutableListOf<MemberEffect>()
        val viewModel = members(MemberType.SHARE_DRIVE_SUB, folder.id, effects)

        // A group adds its users; the same group again adds nobody; a unit with no users is refused.
        viewModel.onAction(MemberEvent.OnClickAdd(unit("g1", "GROUP")))
        // containsAll allows other members already staged, such as the folder's existing ones.
        waitFor("the group's users") { runBlocking { editing.memberIdSet() }.containsAll(setOf("u8", "u9")) }
        // Sent without waiting: the first repeats g1, whose users are already in, and the second
        // is o1, which has no users.
        viewModel.onAction(MemberEvent.OnClickAdd(unit("g1", "GROUP")))
        viewModel.onAction(MemberEvent.OnClickAdd(unit("o1", "ORGUNIT")))
        // The set comparison ignores the order in which the two refusals arrive.
        waitFor("the refusals") { effects.size == 2 }
        assertEquals(setOf(MemberEffect.AlreadyAdded, MemberEffect.NotAllowedMember), effects.toSet())
    }

    @Test
    fun theLastAdminOfAShareDriveIsNotRemoved() {
        store.reset()
        shareDriveWithFolder(app)
        // single() also asserts that exactly one share drive exists after setup.
        val drive = store.shareDrives.values.single()
        val me = store.user.get("userId").asString
        // Leaves the current user as the drive's only ADMIN; members gets a deepCopy so the two
        // arrays are separate JSON trees.
        drive.add("administrators", JsonParser.parseString("""[{"id":"$me","type":"USER","role":"ADMIN","name":"Me"}]"""))
        drive.add("members", drive.get("administrators").deepCopy())
        // Opening the drive stages its members for editing, as the drive's screens do.
        runBlocking { app.graph.get<SyvaToRepository>().getSyvaTo(DriveServer.RL, drive.get("syvaToId").asString) }
        val effects = mutableListOf<MemberEffect>()
        // Uses the drive's syvaToId as the dependency, the same id used to stage it above.
        val viewModel = members(MemberType.ADMIN, drive.get("syvaToId").asString, effects)

        // Removing before the admin is staged would act on an empty set, so the test waits for it
        // first.
        waitFor("the drive's admin") { runBlocking { app.graph.get<InMemoryMemberRepository>().memberIdSet() }.contains(me) }
        viewModel.onAction(MemberEvent.OnClickRemove(me))
        waitFor("the refusal") { effects.isNotEmpty() }
        // The removal yields exactly one refusal, and the staged set afterwards is still only the
        // current user.
        assertEquals(listOf(MemberEffect.MustHaveAtLeastOneAdmin), effects)
        assertEquals(setOf(me), runBlocking { app.graph.get<InMemoryMemberRepository>().memberIdSet() })
    }
}
