package drive.api

import Va.L_2

import Wd.b_2
import Wd.f_2
import Wd.o_2
import Wd.s_2
import Wd.t_2

import com.rennedex.works.drive.common.api.model.response.RevisionResponse

import app.drive.net.Result

interface RevisionApi {

    /**
     * Paged by the cursor and count query values.
     */
    @f_2("rl/{resourceLocation}/v1/files/{fileId}/revisions")
    suspend fun getRevisions(
        @s_2("resourceLocation") resourceLocation: Int?,
        @s_2("fileId") fileId: String?,
        @t_2("cursor") cursor: String?,
        @t_2("count") count: Int?
    ): Result<RevisionResponse>

    @b_2("rl/{resourceLocation}/v1/files/{fileId}/revisions/{revisionId}")
    suspend fun deleteRevision(
        @s_2("resourceLocation") resourceLocation: Int?,
        @s_2("fileId") fileId: String?,
        @s_2("revisionId") revisionId: String?
    ): Result<L_2>

    /**
     * Shares the revisionId path with deleteRevision, but differs in annotation and the /restore
     * suffix.
     */
    @o_2("rl/{resourceLocation}/v1/files/{fileId}/revisions/{revisionId}/restore")
    suspend fun restoreRevision(
        @s_2("resourceLocation") resourceLocation: Int?,
        @s_2("fileId") fileId: String?,
        @s_2("revisionId") revisionId: String?
    ): Result<L_2>
}
