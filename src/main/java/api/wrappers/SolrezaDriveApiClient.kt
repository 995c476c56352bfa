package api.wrappers

import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.SolrezaDrive
import com.rennedex.works.drive.common.api.model.response.ColloaboDriveListResponse
import com.rennedex.works.drive.common.api.model.response.MemberListResponse
import drive.api.SolrezaDriveApi

/**
 * Solreza drive calls in the forms the repositories and mediators use.
 */
class SolrezaDriveApiClient(private val api: SolrezaDriveApi) {

    /** All solreza drives of the user; isAllSolreza also lists the hidden ones. */
    suspend fun fetchSolrezaDrives(isAllSolreza: Boolean): Result<ColloaboDriveListResponse> =
        api.listSolrezaDrives(expandFields = "", solrezaDriveIds = "", includeHidden = isAllSolreza, cursor = "")

    suspend fun getSolrezaDrive(resourceLocation: Int, solrezaDriveId: String): Result<SolrezaDrive> =
        api.getSolrezaDrive(resourceLocation, solrezaDriveId, expandFields = "")

    /** xid names the expand fields to ask for; null asks for none. */
    suspend fun getSolrezaDrive(resourceLocationId: Int, driveId: String, xid: String?): Result<SolrezaDrive> =
        api.getSolrezaDrive(resourceLocationId, driveId, expandFields = xid.orEmpty())

    suspend fun fetchMembers(resourceLocation: Int, solrezaDriveId: String): Result<MemberListResponse> =
        api.getSolrezaDriveMembers(resourceLocation, solrezaDriveId, expandOrgUnitGroups = null)

    suspend fun hide(solrezaDriveId: String): Result<Unit> = api.hideSolrezaDrive(solrezaDriveId)

    suspend fun unhide(solrezaDriveId: String): Result<Unit> = api.unhideSolrezaDrive(solrezaDriveId)
}
