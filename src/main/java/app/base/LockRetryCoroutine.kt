/*
 * Adds LOCKED to a copy of the given statuses and passes it with the file id to getFilesByStatus.
 */
package app.base

import com.rennedex.works.drive.data.model.Status

internal suspend fun FileRepository.lockRetryCoroutine(fileId: String, statuses: Set<Status>) {
    // Copying leaves the caller's set unchanged, and a set that already holds LOCKED stays the
    // same.
    db.fileDao().getFilesByStatus(fileId, statuses.toMutableSet().apply { this.add(Status.LOCKED) })
}
