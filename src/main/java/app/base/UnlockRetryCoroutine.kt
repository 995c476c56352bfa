/*
 * Removes LOCKED from a copy of the given statuses and passes the rest with the file id to
 * getFilesByStatus.
 */
package app.base

import com.rennedex.works.drive.data.model.Status

internal suspend fun FileRepository.unlockRetryCoroutine(fileId: String, statuses: Set<Status>) {
    // The copy leaves the caller's set unchanged; a set without LOCKED passes through as it is.
    db.fileDao().getFilesByStatus(fileId, statuses.toMutableSet().apply { this.remove(Status.LOCKED) })
}
