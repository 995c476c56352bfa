package app.drive.domain

import app.base.FileRepository
import com.rennedex.works.drive.database.DriveDatabase
import kotlinx.coroutines.flow.Flow

/**
 * Number of items shown under a folder id: the stored co-editing drives for "solreza_root", the
 * stored share drives for "share_root", else the stored children of the folder.
 */
class CountWithFileIdUseCase(
    private val fileRepository: FileRepository,
    private val db: DriveDatabase,
) {
    operator fun invoke(fileId: String): Flow<Int> = when (fileId) {
        "solreza_root" -> db.solrezaDriveDao().observeCount()
        "share_root" -> db.syvaToDao().observeAll()
        else -> fileRepository.observeChildFiles(fileId)
    }
}
