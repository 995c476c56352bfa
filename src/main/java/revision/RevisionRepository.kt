package revision

import drive.api.RevisionApi

/**
 * A file's versions on the drive server: one page of the list, delete one, restore one.
 */
class RevisionRepository(
    private val revisionApi: RevisionApi,
) {
    suspend fun getRevisions(resourceLocation: Int?, fileId: String?, cursor: String?, count: Int?) =
        revisionApi.getRevisions(resourceLocation, fileId, cursor, count)

    suspend fun deleteRevision(resourceLocation: Int?, fileId: String?, revisionId: String?) =
        revisionApi.deleteRevision(resourceLocation, fileId, revisionId)

    suspend fun restoreRevision(resourceLocation: Int?, fileId: String?, revisionId: String?) =
        revisionApi.restoreRevision(resourceLocation, fileId, revisionId)
}
