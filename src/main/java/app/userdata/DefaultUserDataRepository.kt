/*
 * Exposes stored user settings from a preferences DataStore as boolean flows, and refreshes the
 * stored drive quota figures from a remote call. Each flow starts its own collection of
 * dataStore.data for every collector and emits one value per stored snapshot. requestQuota writes
 * into that same store, so a successful refresh makes every active flow emit again, usually with
 * an unchanged value.
 */
package app.userdata

import androidx.datastore.preferences.core.edit
import com.rennedex.works.drive.common.api.model.DriveQuota
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import network.Result

class DefaultUserDataRepository {

    /**
     * A snapshot without this key emits false rather than null, so collectors always get a
     * definite value, even before anything is stored.
     */
    fun isDriveAdministrator(): Flow<Boolean> = object : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            dataStore.data.collect {
                val isAdmin = it[UserDataKeys.isDriveAdministrator] ?: false
                collector.emit(isAdmin)
            }
        }
    }

    fun isReadOnly(): Flow<Boolean> = object : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            dataStore.data.collect {
                val isReadOnly = it[UserDataKeys.isReadOnly] ?: false
                collector.emit(isReadOnly)
            }
        }
    }

    fun isMultiDomain(): Flow<Boolean> = object : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            dataStore.data.collect {
                val isMultiDomain = it[UserDataKeys.isMultiDomain] ?: false
                collector.emit(isMultiDomain)
            }
        }
    }

    fun isPasscodeForced(): Flow<Boolean> = object : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            dataStore.data.collect {
                val isForced  = it[UserDataKeys.isPasscodeForced] ?: false
                collector.emit(isForced)
            }
        }
    }

    /**
     * Only the argument is lowercased, so "PDF" matches a stored "pdf" but never a stored "PDF".
     * When no extensions are stored, the check runs against an empty collection and emits false.
     */
    fun isRestrictedExtension(extension: String): Flow<Boolean> = object : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            dataStore.data.collect {
                val extensions = it[UserDataKeys.restrictedExtensions]
                collector.emit(extension.lowercase() in extensions.orEmpty())
            }
        }
    }

    /**
     * Only a Result.Success updates storage; any other result leaves the previously stored quota
     * values unchanged.
     */
    suspend fun requestQuota() {
        val response = drive.getQuota()
        if (response is Result.Success) {
            // Missing quota values are stored as -1
            dataStore.edit { scope ->
                val quota = response.result as DriveQuota
                // All six values are written inside one edit, so readers see them change together
                // rather than as a half-updated mix.
                scope[UserDataKeys.usedQuota] = quota.used ?: -1L
                scope[UserDataKeys.unusedQuota] = quota.unused ?: -1L
                scope[UserDataKeys.totalQuota] = quota.total ?: -1L
                scope[UserDataKeys.trashQuota] = quota.trash ?: -1L
                scope[UserDataKeys.fileQuota] = quota.file ?: -1L
                scope[UserDataKeys.revisionQuota] = quota.revision ?: -1L
            }
        }
    }
}
