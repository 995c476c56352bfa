/*
 * Wipes the active account's local data in one clearAppData call: downloaded transfer files,
 * database rows, per-account preference keys, named data store files, shared preferences and
 * caches. The download, database and per-account key steps are launched on a shared IO scope and
 * are never joined, so clearAppData returns before they finish. The data store, shared preference
 * and cache file deletions run on the calling thread. Failures are only logged and nothing is
 * retried or returned.
 */
package app.mdm.thirdparty

import android.content.Context
import android.os.Environment
import androidx.datastore.preferences.core.edit
import androidx.room.withTransaction
import app.maintab.accountHash
import com.belmevik.workslogin.account.Account
import com.rennedex.works.drive.database.DriveDatabase
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import settings.pinPasswordDataStore
import settings.settingsDataStore
import timber.log.Timber

/**
 * 기기 데이터 및 설정을 관리 하는 클래스
 */
class MdmDeviceDataManager(
    private val context: Context,
    private val database: DriveDatabase,
) {

    /**
     * Shared IO scope for the launched steps; no job is kept, so no caller can wait for them or
     * see their errors.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    private fun clearCacheDir() {
        val cacheDel = context.cacheDir.deleteRecursively()
        val externalCacheDel = context.externalCacheDir?.deleteRecursively()

        // `or` evaluates both sides; a null external cache dir compares unequal to false, so a
        // missing external cache alone does not log.
        if (!cacheDel or (externalCacheDel == false)) {
            Timber.d("cache clear target file not found")
        }
    }

    private fun clearUserDataStores() {
        val userDataStores = listOf(
            "userDataStore",
            "sortOrderDataStore",
            "miscDataStore",
            "showOnceDataStore",
            "firstScreenStore",
        )
        // The trailing .* makes this a prefix match, so a file such as "sortOrderDataStore_x" is
        // deleted along with the exact names.
        val userDataStoresRegex = Regex("(" + userDataStores.joinToString("|") + ").*")

        File(context.filesDir, "datastore")
            .listFiles { _, name -> userDataStoresRegex.matches(name) }.also {
                it?.forEach { file ->
                    if (!file.delete())
                        Timber.d("clear user data store fail")
                }
            }
    }

    private fun clearDownloadFolder(activeAccount: Account) {
        val download =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

        scope.launch {
            database.transferDao().getTransfersByUser(activeAccount.userId).forEach {
                val baseFile = download
                it.targetFileName?.let { fileName ->
                    val targetFile = File(baseFile, fileName)
                    // A file is deleted only when its on-disk size equals the recorded size, e.g.
                    // a 1024-byte record removes a 1024-byte file but keeps a 900-byte one; a
                    // missing file reads as length 0.
                    if (targetFile.length() == it.fileSize) {
                        val isDeleted: Boolean = targetFile.delete()
                        if (!isDeleted) {
                            Timber.tag("MDM").d("delete download file fail : $it")
                        }
                    }
                }
            }
            // Each returned name is treated as a folder under Downloads and removed with
            // everything beneath it.
            database.transferDao().getAllTransfers(activeAccount.userId).forEach {
                val baseFile = download
                val targetFile = File(baseFile, it)
                val isDeleted: Boolean =
                    targetFile.deleteRecursively()//Delete directory and contents underneath
                if (!isDeleted) {
                    Timber.tag("MDM").d("delete download folder fail : $it")
                }
            }
        }
    }

    private fun clearSharedPreferences() {
        File(context.dataDir, "shared_prefs").deleteRecursively().also {
            if (!it)
                Timber.d("clear preference fail")
        }
    }

    private fun clearUserDatabase(userId: String) {
        scope.launch {
            // Both deletes commit together or not at all; the file rows are cleared without a user
            // argument, while recent searches are deleted only for this userId.
            database.withTransaction {
                database.fileDao().deleteAll()
                database.searchRecentDao().deleteAllByUser(userId)
            }
        }
    }

    /**
     * A null hash skips this step; otherwise every key in both stores whose name contains the hash
     * is removed, and other keys stay.
     */
    private fun clearUserDataStore(accountHash: String?) {
        accountHash?.let { userId ->
            val dataStores = listOf(
                context.pinPasswordDataStore,
                context.settingsDataStore
            )
            scope.launch {
                dataStores.forEach { dataStore ->
                    val removeList = dataStore.data.map {
                        it.asMap().keys
                    }.firstOrNull()?.filter { it.name.contains(userId) }
                    dataStore.edit { preferences ->
                        removeList?.forEach { preferences.remove(it) }
                    }
                }
            }
        }
    }

    fun clearAppData(activeAccount: Account?) {
        Timber.i("clear app data command called")

        // With no account, nothing at all is cleared, not even caches or shared preferences.
        activeAccount ?: return


        clearDownloadFolder(activeAccount)
        clearUserDatabase(activeAccount.userId)
        clearUserDataStore(accountHash(activeAccount))
        clearUserDataStores()
        clearSharedPreferences()
        clearCacheDir()
    }
}
