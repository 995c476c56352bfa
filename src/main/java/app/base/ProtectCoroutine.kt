/*
 * Adds PROTECTED to a stored file's statuses and records the file id in the protected table.
 */
package app.base

import com.rennedex.works.drive.data.model.Status
import com.rennedex.works.drive.database.model.ProtectedEntity

internal suspend fun FileRepository.protectCoroutine(fileId: String) {
    // The status call is skipped when the file is missing, its statuses are null, or it is already
    // PROTECTED; the insert below runs in every case.
    db.fileDao().getFile(fileId)
        ?.statuses?.takeIf { set -> !set.contains(Status.PROTECTED) }
        ?.toMutableSet()?.apply { add(Status.PROTECTED) }
        ?.let { mutableSet -> db.fileDao().getFilesByStatus(fileId, mutableSet) }
    db.protectedFileDao().insertArray(arrayOf(ProtectedEntity(fileId = fileId)))
}
