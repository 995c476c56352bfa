package com.rennedex.works.drive.ui.revision

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.test.core.app.ApplicationProvider
import api.wrappers.FileApiService
import app.drive.net.Result
import app.userdata.UserDataRepository
import com.rennedex.works.drive.WorksDriveApplication
import com.rennedex.works.drive.common.api.model.ResourceRevision
import com.rennedex.works.drive.database.model.toFileEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer

/**
 * Revisions: RevisionViewModel (as the object graph builds it for the revision screen's file) lists
 * the file's versions on the drive stand-in, restores one as the file's content and deletes one,
 * asking the list to refresh after each.
 */
@RunWith(RobolectricTestRunner::class)
class RevisionViewModelTest {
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
    fun listsRestoresAndDeletesVersions() {
        val store = DriveServer.store()
        store.reset()
        val report = store.addFile(DriveServer.ROOT, "report.txt", "v3".toByteArray())
        report.revisions.add("v1".toByteArray())
        report.revisions.add("v2".toByteArray())
        runBlocking { app.graph.get<UserDataRepository>().requestUserData() }
        val files = runBlocking { app.graph.get<FileApiService>().getFilesByIds(DriveServer.RL, listOf(report.id)) }
        val entity = (files as Result.Success).result.files!!.single().toFileEntity()

        val viewModel = app.graph.createViewModel(
            RevisionViewModel::class.java, SavedStateHandle(mapOf("extra_file_entity" to entity))
        ) as RevisionViewModel
        val list = object : PagingDataPresenter<ResourceRevision>() {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<ResourceRevision>) {}
        }
        val refreshes = mutableListOf<RevisionState>()
        val screen = CoroutineScope(Dispatchers.Main)
        screen.launch { viewModel.revisionPagerItems.collectLatest { list.collectFrom(it) } }
        screen.launch { viewModel.container.sideEffectFlow.collect { refreshes += it; if (it == RevisionState.Refresh) list.refresh() } }
        waitFor("the two versions") { list.snapshot().items.map { it.fileSize } == listOf(2L, 2L) }

        // Restoring version 1 makes it the content and keeps the replaced content as a version
        viewModel.restoreItem(list.snapshot().items.first { it.revisionId == "1" })
        waitFor("the restored content") { String(report.content) == "v1" }
        assertEquals(listOf("v2", "v3"), report.revisions.map { String(it) })

        viewModel.deleteItem(list.snapshot().items.first { it.revisionId == "1" })
        waitFor("the deleted version") { report.revisions.map { String(it) } == listOf("v3") }
        waitFor("the refreshed list") { list.snapshot().items.size == 1 }
        assertEquals(2, refreshes.count { it == RevisionState.Refresh })
        screen.coroutineContext[kotlinx.coroutines.Job]?.cancel()
    }
}
