package com.rennedex.works.drive.ui.share

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.base.FileRepository
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.ui.share.manage.subpermission.SubPermissionEvent
import com.rennedex.works.drive.ui.share.manage.subpermission.SubPermissionViewModel
import com.rennedex.works.drive.ui.share.manage.subpermission.SubpermissionAction
import kotlinx.coroutines.CoroutineScope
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
        val end = System.currentTimeMillis() + 10_000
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
}
