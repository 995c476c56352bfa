package com.rennedex.works.drive.ui.share

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.base.FileRepository
import app.drive.net.Result
import app.member.manage.ManageMemberViewModel
import app.member.manage.MemberEffect
import app.member.manage.MemberEvent
import app.syvato.SyvaToRepository
import com.google.gson.JsonParser
import com.rennedex.works.drive.common.api.model.AccessibleRange
import com.rennedex.works.drive.common.api.model.DirectoryUnit
import com.rennedex.works.drive.ui.share.member.manage.MemberType
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.ui.share.manage.subpermission.SubPermissionEvent
import com.rennedex.works.drive.ui.share.manage.subpermission.SubPermissionViewModel
import com.rennedex.works.drive.ui.share.manage.subpermission.SubpermissionAction
import kotlinx.coroutines.CoroutineScope
import com.rennedex.works.drive.database.DriveDatabase
import manage.solreza.SettingsSolrezaAction
import manage.solreza.SettingsSolrezaSideEffect
import manage.solreza.SettingsSolrezaViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer

/**
 * Sharing jobs through the view models the object graph creates, against the drive stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SharePermissionJobsTest {
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun subFolderPermissionIsLoadedAndTurnedOff() {
        val store = DriveServer.store()
        store.reset()
        val folder = store.addFolder(DriveServer.ROOT, "Plans")
        folder.members.add(com.google.gson.JsonParser.parseString(
            """{"id":"m2","type":"USER","name":"Kim","permissionType":"READ","role":"MEMBER"}""").asJsonObject)
        runBlocking { app.graph.get<FileRepository>().getFileOrRequest(folder.id, DriveServer.RL) }

        val viewModel = app.graph.createViewModel(
            SubPermissionViewModel::class.java,
            SavedStateHandle(mapOf("fileId" to folder.id, "resourceLocation" to DriveServer.RL)),
        ) as SubPermissionViewModel
        val events = mutableListOf<SubPermissionEvent>()
        val screen = CoroutineScope(Dispatchers.Main).launch { viewModel.container.sideEffectFlow.collect { events += it } }

        waitFor("the folder's permission") {
            val s = viewModel.container.stateFlow.value
            s.hasPermission && !s.loading && s.listData?.fileName == "Plans"
        }
        viewModel.onAction(SubpermissionAction.OnPermissionCheckChanged(false))
        waitFor("the change to count") { viewModel.container.stateFlow.value.isValid }
        viewModel.onAction(SubpermissionAction.OnClickConfirm)
        waitFor("the screen to close") { events.isNotEmpty() }

        assertEquals(SubPermissionEvent.Close(false), events.single())
        assertTrue(folder.members.isEmpty())
        screen.cancel()
    }

    @Test
    fun anAdminAddedToAShareDriveIsSavedToTheServer() {
        val store = DriveServer.store()
        store.reset()
        val me = store.user.get("userId")?.asString ?: "u1"
        val drives = app.graph.get<SyvaToRepository>()
        val drive = runBlocking {
            (drives.create("Team", null, true, AccessibleRange.MEMBER, null, null, null, null, true) as Result.Success).result!!
        }
        store.shareDrives[drive.syvaToId]!!.add("administrators", JsonParser.parseString(
            """[{"id":"$me","type":"USER","role":"ADMIN","name":"Me"}]"""))
        // Opening the drive's members stages them in the in-memory member database
        runBlocking { drives.getSyvaTo(drive.resourceLocation, drive.syvaToId) }

        val viewModel = app.graph.createViewModel(
            ManageMemberViewModel::class.java,
            SavedStateHandle(mapOf(
                "memberType" to MemberType.ADMIN, "resourceLocation" to drive.resourceLocation,
                "dependencyId" to drive.syvaToId, "saveToServer" to true, "isNew" to false,
            )),
        ) as ManageMemberViewModel
        val effects = mutableListOf<MemberEffect>()
        val screen = CoroutineScope(Dispatchers.Main).launch { viewModel.container.sideEffectFlow.collect { effects += it } }

        viewModel.onAction(MemberEvent.OnClickAdd(DirectoryUnit("u9", "USER", "Lee", "lee@example.com", null, null, null, 1, 1, null, null, null, null, null)))
        waitFor("the added admin to count") { viewModel.container.stateFlow.value.isValid }
        viewModel.onAction(MemberEvent.OnClickBack)
        waitFor("the admins to be saved") { effects.isNotEmpty() }

        assertEquals(MemberEffect.OnConfirmDone(MemberType.ADMIN), effects.single())
        val admins = store.shareDrives[drive.syvaToId]!!.getAsJsonArray("administrators").map { it.asJsonObject.get("id").asString }
        assertEquals(setOf(me, "u9"), admins.toSet())
        screen.cancel()
    }
    @Test
    fun coEditingDriveSettingsAreSavedToTheServerAndTheDriveTable() {
        val store = DriveServer.store()
        store.reset()
        val root = store.addFolder(DriveServer.ROOT, "Design root")
        store.solrezaDrives.add(JsonParser.parseString(
            """{"solrezaDriveId":"c1","solrezaSpaceId":"sp1","type":"GROUP","tenantId":1,"domainId":1,
               "createdTime":"${root.createdTime}","rootFileId":"${root.id}","resourceLocation":${DriveServer.RL},
               "solrezaDriveName":"Design","sendUploadNotification":false,"useLink":true,"myRole":"ADMIN"}""").asJsonObject)

        val viewModel = app.graph.createViewModel(
            SettingsSolrezaViewModel::class.java,
            SavedStateHandle(mapOf("solrezaDriveId" to "c1", "resourceLocation" to DriveServer.RL)),
        ) as SettingsSolrezaViewModel
        val effects = mutableListOf<SettingsSolrezaSideEffect>()
        val screen = CoroutineScope(Dispatchers.Main).launch { viewModel.container.sideEffectFlow.collect { effects += it } }

        waitFor("the drive") { viewModel.container.stateFlow.value.name == "Design" }
        assertTrue(!viewModel.container.stateFlow.value.isConfirmEnabled)
        viewModel.onAction(SettingsSolrezaAction.ChangeNotificationOption(true))
        waitFor("the change to count") { viewModel.container.stateFlow.value.isConfirmEnabled }
        viewModel.onAction(SettingsSolrezaAction.Confirm)
        waitFor("the screen to finish") { effects.isNotEmpty() }

        assertEquals(SettingsSolrezaSideEffect.Finish, effects.single())
        assertTrue(store.solrezaDrives[0].asJsonObject.get("sendUploadNotification").asBoolean)
        val stored = runBlocking { app.graph.get<DriveDatabase>().solrezaDriveDao().getSolrezaDriveEntity("c1") }
        assertTrue(stored!!.sendUploadNotification && stored.useLink)
        screen.cancel()
    }
}
