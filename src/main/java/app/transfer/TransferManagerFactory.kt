/*
 * Builds a TransferManager from the given dependencies and creates two of its parts itself. One is
 * a coroutine scope on the Default dispatcher with a SupervisorJob. The other is a
 * TransferFileDaoHelper over the database's transfer DAO, sharing the LoginManager that the
 * manager also receives.
 */
package app.transfer

import android.content.Context
import app.base.FileRepository
import app.drive.offline.OfflineFileRepository
import app.userdata.SettingsPreferencesRepository
import com.belmevik.workslogin.LoginManager
import com.rennedex.works.drive.database.DriveDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import transfer.TransferNotification

object TransferManagerFactory {

    fun createTransferManager(
        context: Context,
        driveDatabase: DriveDatabase,
        loginManager: LoginManager,
        convertTransferFiles: ConvertTransferFiles,
        transferNotification: TransferNotification,
        fileRepository: FileRepository,
        settingsPreferencesRepository: SettingsPreferencesRepository,
        offlineFileRepository: OfflineFileRepository,
    ): TransferManager {
        // Each call makes a new scope, and its SupervisorJob keeps a failing child coroutine from
        // cancelling its siblings.
        return TransferManager(
            context = context,
            externalScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
            transferFileDaoHelper = TransferFileDaoHelper(driveDatabase.transferDao(), loginManager),
            loginManager = loginManager,
            convertTransferFiles = convertTransferFiles,
            transferNotification = transferNotification,
            fileRepository = fileRepository,
            settingsPreferencesRepository = settingsPreferencesRepository,
            offlineFileRepository = offlineFileRepository,
        )
    }
}
