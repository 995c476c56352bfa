/*
 * Drops PROTECTED from a stored file's statuses and deletes the file's row from the protected
 * table.
 */
package app.base

import com.rennedex.works.drive.data.model.Status

internal suspend fun FileRepository.unprotectCoroutine(fileId: String) {
    // The status call is skipped when the file or its statuses are missing or it is not PROTECTED;
    // the delete still runs.
    db.fileDao().getFile(fileId)
        ?.statuses?.takeIf { set -> set.contains(Status.PROTECTED) }
        ?.toMutableSet()?.apply { remove(Status.PROTECTED) }
        ?.let { mutableSet -> db.fileDao().getFilesByStatus(fileId, mutableSet) }
    db.protectedFileDao().deleteByFileId(fileId)
}
