/*
 * Seeds the DriveServer store, loads user data and registers an account, then builds
 * SearchViewModel through the graph and runs one search. Both paging flows are collected into
 * presenters on the main dispatcher, and the looper is idled until their snapshots hold the
 * expected names. The store, the user data and the account must all be ready before the view model
 * is created and searched. At the end the test checks the trimmed keyword in state and in the
 * recent keyword list.
 */
package com.rennedex.works.drive.ui.search

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.test.core.app.ApplicationProvider
import app.drive.list.SearchListData
import app.userdata.UserDataRepository
import com.belmevik.workslogin.LoginManager
import com.belmevik.workslogin.model.LoginType
import com.belmevik.workslogin.model.LoginSuccessResult
import com.rennedex.works.drive.WorksDriveApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.drive.DriveServer

/**
 * File search: SearchViewModel (as the object graph builds it) searches the stand-in by file name and
 * by file content, each into its own result list, and keeps the keyword among the recent keywords.
 */
@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()

    /**
     * Coroutines on Dispatchers.Main run only when Robolectric's main looper is idled, so each
     * pass idles it and then sleeps so background work can move on; after 30 seconds it throws
     * AssertionError naming what was awaited.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * The presenter's event hook is empty because only snapshot() is read. collectLatest cancels
     * the previous collectFrom when a new PagingData arrives, so the snapshot always follows the
     * newest generation. The collector is launched in the receiver scope, so cancelling that
     * scope's Job stops it.
     */
    private fun CoroutineScope.present(flow: Flow<androidx.paging.PagingData<SearchListData>>) =
        object : PagingDataPresenter<SearchListData>() {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<SearchListData>) {}
        }.also { list -> launch { flow.collectLatest { list.collectFrom(it) } } }

    @Test
    fun searchesNamesAndContentsAndKeepsTheKeyword() {
        val store = DriveServer.store()
        // Clears the store so only the three files below exist; files left by another test would
        // make the exact list comparisons fail.
        store.reset()
        val plans = store.addFolder(DriveServer.ROOT, "Plans")
        // budget.txt sits inside a subfolder yet must appear in the name results; notes.txt has
        // the keyword only in its content, and photo.png matches neither.
        store.addFile(plans.id, "budget.txt", "numbers".toByteArray())
        store.addFile(DriveServer.ROOT, "notes.txt", "the budget for May".toByteArray())
        store.addFile(DriveServer.ROOT, "photo.png", "png".toByteArray())
        // The user data the app requests at start holds the resource locations to search
        runBlocking { app.graph.get<UserDataRepository>().requestUserData() }
        // Recent keywords are kept per signed-in user
        runBlocking {
            LoginManager.getOrCreate(app).accountManager.registerAccount(
                LoginType.USER_ID, LoginSuccessResult(userIdNo = 1001L, domainId = 10, tenantId = 1, email = "user@example.com")
            ) { }
        }

        val viewModel = app.graph.createViewModel(SearchViewModel::class.java, SavedStateHandle()) as SearchViewModel
        // This scope has a Job of its own, which is cancelled at the end to stop both collectors.
        val screen = CoroutineScope(Dispatchers.Main)
        val byName = screen.present(viewModel.nameListPagingData)
        val byContent = screen.present(viewModel.contentListPagingData)

        // The keyword has surrounding spaces and a capital letter. The expected state keyword is
        // "Budget", and the name list must still hold lowercase budget.txt. insertIntoDb = true is
        // what puts the keyword into the recent keywords.
        viewModel.onAction(SearchAction.Search(" Budget ", insertIntoDb = true))
        waitFor("the files found") {
            // Lists are compared exactly, so a missing or extra item keeps the loop waiting until
            // the timeout.
            byName.snapshot().items.map { it.listData.fileName } == listOf("budget.txt") &&
                byContent.snapshot().items.map { it.listData.fileName } == listOf("notes.txt")
        }
        assertEquals("Budget", viewModel.container.stateFlow.value.keyword)
        // Reads the first emission only: exactly one recent keyword, stored trimmed.
        assertEquals(listOf("Budget"), runBlocking { viewModel.recentKeywords.first() }.map { it.searchInfo.keyword })
        screen.coroutineContext[kotlinx.coroutines.Job]?.cancel()
    }
}
