/*
 * Reads and writes the list filter and sort order for one list type in a preferences DataStore,
 * using the keys that the subclass's listType supplies. Both read flows are built on one
 * error-handled view of the store's data, so an I/O failure yields default values instead of
 * ending the flow. Each update writes its keys and then calls the subclass's reload once the edit
 * has finished.
 */
package app.base

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import app.drive.list.SortOrder
import com.rennedex.works.drive.data.model.list.Filter
import com.rennedex.works.drive.data.model.list.ListType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import settings.sortOrderDataStore
import timber.log.Timber
import java.io.IOException

abstract class BaseFileRepository(context: Context) {

    private val dataStore = context.sortOrderDataStore

    // Falls back to empty preferences when reading the store fails with an I/O error.
    private val baseOrder = dataStore.data.catch { exception ->
        if (exception is IOException) {
            Timber.e(exception)
            emit(emptyPreferences())
        } else {
            // Errors other than I/O errors are rethrown, so they reach whoever collects the flow.
            throw exception
        }
    }

    abstract val listType: ListType

    /**
     * Each access builds a new mapped flow. With no filter key or no stored value,
     * "SOLREZA_VISIBLE" is used. Filter.valueOf throws if the stored text names no Filter.
     */
    val listFilter: Flow<Filter>
        get() = baseOrder.map { preferences ->
            Filter.valueOf(
                listType.filterKey?.let { preferences[it] } ?: "SOLREZA_VISIBLE"
            )
        }

    /**
     * With no key or no stored value, orderBy depends on the list type: TRASH_MY gives
     * "DELETE_TIME", SHARE_LINK_BY_ME gives "SHARE_LINK_CREATE_TIME", and any other type gives
     * "MODIFIED_TIME". ascDesc stays null when its key or value is missing.
     */
    val listOrder: Flow<SortOrder>
        get() = baseOrder.map { preferences ->
            val isSharedLinkType = listOf(
                ListType.SHARE_LINK_BY_ME,
                ListType.SHARE_LINK_MY_DRIVE,
                ListType.SHARE_LINK_OTHER_DRIVE,
            ).contains(listType)
            val isTrashType = listOf(
                ListType.TRASH_FOLDERS,
                ListType.TRASH_MY,
            ).contains(listType)

            SortOrder(
                orderBy = listType.orderByKey?.let { preferences[it] }
                    ?: when {
                        isSharedLinkType -> "SHARE_LINK_CREATE_TIME"
                        isTrashType -> "DELETE_TIME"
                        else -> "MODIFIED_TIME"
                    },
                ascDesc = listType.ascDescKey?.let { preferences[it] }
            )
        }

    /**
     * When listType has no filter key, nothing is written, yet reload still runs.
     */
    suspend fun updateListFilter(filter: Filter) {
        dataStore.edit { preferences ->
            listType.filterKey?.let { preferences[it] = filter.name }
        }.also {
            reload()
        }
    }

    suspend fun updateListOrder(sortOrder: SortOrder) {
        dataStore.edit { preferences ->
            listType.orderByKey?.let { preferences[it] = sortOrder.orderBy.name }
            // Each key is written only if listType defines it, and both writes land in the same
            // edit transaction.
            listType.ascDescKey?.let { preferences[it] = sortOrder.ascDesc.name }
        }.also {
            reload()
        }
    }

    /**
     * Called after each update's edit returns, so subclasses can refresh their data with the new
     * setting.
     */
    abstract suspend fun reload()
}
