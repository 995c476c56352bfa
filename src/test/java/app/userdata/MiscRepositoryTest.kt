/*
 * Creates MiscRepository straight from the application context and reads both values through their
 * flows. It then writes new values with the setters and reads again with first(), which must
 * return the values just written.
 */
package app.userdata

import androidx.test.core.app.ApplicationProvider
import com.rennedex.works.drive.data.model.list.ViewType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The misc DataStore: list view and "not switched" until set, then the stored values. */
@RunWith(RobolectricTestRunner::class)
class MiscRepositoryTest {
    @Test
    fun defaultsUntilSetThenStoredValues() = runBlocking {
        val repository = MiscRepository(ApplicationProvider.getApplicationContext())
        assertEquals(ViewType.LIST, repository.getViewType().first())
        assertEquals(false, repository.isAccountSwitched().first())

        repository.setViewType(ViewType.GRID)
        repository.setAccountSwitched(true)

        assertEquals(ViewType.GRID, repository.getViewType().first())
        assertEquals(true, repository.isAccountSwitched().first())
    }
}
