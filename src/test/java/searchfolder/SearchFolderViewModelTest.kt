/*
 * Seeds the DriveServer store with three folders (one of them nested) and a file whose name also
 * holds the keyword. It requests the user data so the repository knows where to search, builds
 * SearchFolderViewModel from the graph, and collects searchFoldersPagingData into a presenter on
 * the main dispatcher. After a Search action with a padded keyword, it waits until the presenter
 * lists exactly the two budget folders. It then checks that the state and the recent keywords hold
 * the trimmed keyword, and cancels the collecting job.
 */
package searchfolder

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.test.core.app.ApplicationProvider
import app.drive.list.SearchListData
import app.userdata.UserDataRepository
import com.rennedex.works.drive.WorksDriveApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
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
 * Folder search of the destination picker: SearchFolderViewModel (as the object graph builds it)
 * searches the stand-in's folders of the user's resource locations by name and keeps the keyword.
 */
@RunWith(RobolectricTestRunner::class)
class SearchFolderViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<WorksDriveApplication>()

    /**
     * Same looper pumping as the other tests, but the timeout message names what was awaited.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun findsTheFoldersWhoseNameHasTheKeyword() {
        val store = DriveServer.store()
        store.reset()
        val budget = store.addFolder(DriveServer.ROOT, "Budget 2024")
        store.addFolder(budget.id, "Old budget")
        store.addFolder(DriveServer.ROOT, "Photos")
        // budget.txt also holds the keyword but is a file, so the expected set of two names shows
        // that only folders come back.
        store.addFile(DriveServer.ROOT, "budget.txt", "b".toByteArray())
        // The user data the app requests at start holds the resource locations to search
        runBlocking { app.graph.get<UserDataRepository>().requestUserData() }

        val viewModel = app.graph.createViewModel(SearchFolderViewModel::class.java, SavedStateHandle()) as SearchFolderViewModel
        val list = object : PagingDataPresenter<SearchListData>() {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<SearchListData>) {}
        }
        // Collection starts before the Search action, so the search's PagingData reaches the
        // presenter.
        val screen = CoroutineScope(Dispatchers.Main).launch { viewModel.searchFoldersPagingData.collectLatest { list.collectFrom(it) } }

        // The keyword is padded with spaces; the state and the recent keywords must both hold the
        // trimmed "budget".
        viewModel.onAction(SearchFolderAction.Search(" budget "))
        waitFor("the folders found") {
            // Compared as a set, so order does not matter. "Old budget" sits inside Budget 2024,
            // so nested folders are searched, and "budget" must match "Budget 2024" regardless of
            // case.
            list.snapshot().items.map { it.listData.fileName }.toSet() == setOf("Budget 2024", "Old budget")
        }
        assertEquals("budget", viewModel.container.stateFlow.value.keyword)
        assertEquals(listOf("budget"), runBlocking { viewModel.recentKeywords.first() }.map { it.keyword })
        screen.cancel()
    }
}
