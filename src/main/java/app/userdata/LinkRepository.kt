/*
 * Wraps five API services and the drive database for share-link work. Most methods forward their
 * arguments to one service call and return its result unchanged. createLink and deleteLink call
 * the API first and touch the database only after a Result.Success, where they set the file row's
 * hasLink flag in a transaction. pageLinks builds a Pager whose remote mediator gets the database
 * and the link service, while its pages come from the cached file DAO.
 */
package app.userdata

import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.room.withTransaction
import api.wrappers.SolrezaDriveApiClient
import api.wrappers.FileApiService
import api.wrappers.LinkApiService
import api.wrappers.SyvaToApiService
import api.wrappers.SharedFolderApiService
import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.ResourceLink
import com.rennedex.works.drive.common.api.model.request.UpdateLinkRequestBody
import com.rennedex.works.drive.database.DriveDatabase
import drive.linksettings.LinkHistoryRemoteMediator

class LinkRepository(
	private val apiClient: LinkApiService,
	private val fileApiClient: FileApiService,
	private val solrezaDriveApiClient: SolrezaDriveApiClient,
	private val syvaToApiClient: SyvaToApiService,
	private val sharedFolderApiClient: SharedFolderApiService,
	private val db: DriveDatabase,
) {

	suspend fun fetchResourceLink(resourceLocation: Int, fileId: String) =
		apiClient.getLink(resourceLocation, fileId)

	suspend fun fetchSyvaTo(resourceLocation: Int, syvaToId: String) = syvaToApiClient.getSyvaTo(
		resourceLocation = resourceLocation,
		syvaToId = syvaToId,
		expandFields = null,
	)

	suspend fun fetchSolrezaDrive(resourceLocation: Int, solrezaDriveId: String) = solrezaDriveApiClient.getSolrezaDrive(
		resourceLocationId = resourceLocation,
		driveId = solrezaDriveId,
		xid = null,
	)

	suspend fun fetchSharedFolder(resourceLocation: Int, sharedFolderId: String) = sharedFolderApiClient.getSharedFolder(
		resourceLocation = resourceLocation,
		sharedFolderId = sharedFolderId,
		expandFields = null,
	)

	suspend fun fetchFile(resourceLocation: Int, fileId: String) = fileApiClient.getFileExpanded(
		fileId = fileId,
		resourceLocation = resourceLocation,
	)

	/**
	 * A null fileId makes the transaction return null without any database write; otherwise the
	 * result of updateHasLink is returned.
	 */
	suspend fun updateHasLinkStatus(fileId: String?, hasLink: Boolean) = db.withTransaction {
		fileId ?: return@withTransaction null

		db.fileDao().updateHasLink(fileId, hasLink)
	}

	suspend fun inviteByEmail(
		resourceLocation: Int,
		fileId: String,
		email: String,
	) = apiClient.reinviteUser(resourceLocation, fileId, email)

	/**
	 * Goes through the service's replaceLink and leaves the local hasLink flag unchanged, unlike
	 * createLink.
	 */
	suspend fun updateLink(
		resourceLocation: Int,
		fileId: String,
		updateLinkRequestBody: UpdateLinkRequestBody,
	) = apiClient.replaceLink(resourceLocation, fileId, updateLinkRequestBody = updateLinkRequestBody)

	suspend fun createLink(
		resourceLocation: Int,
		fileId: String?,
		updateLinkRequestBody: UpdateLinkRequestBody,
	): Result<ResourceLink> {
		// A null fileId is sent as an empty string, so the API call still runs and only the local
		// update below is skipped.
		val result = apiClient.updateLink(resourceLocation, fileId.orEmpty(), updateLinkRequestBody)

		// A failed result is returned as is and leaves the cached flag unchanged.
		if (result is Result.Success) db.withTransaction {
			if (fileId != null) {
				db.fileDao().updateHasLink(fileId, true)
			}
		}

		return result
	}

	suspend fun deleteLink(resourceLocation: Int, fileId: String?): Result<Unit> {
		val result = apiClient.deleteLink(resourceLocation, fileId.orEmpty())

		if (result is Result.Success) db.withTransaction {
			// Same null rule as createLink: the API was still called with an empty id.
			fileId ?: return@withTransaction

			db.downloadFileDao().getFile(fileId)
			db.driveTypeDao().getDriveFile(fileId)

			db.fileDao().updateHasLink(fileId, false)
		}

		return result
	}

	/**
	 * Twenty items per page by default; the factory lambda gives Paging a new source each time the
	 * old one is invalidated.
	 */
	@OptIn(ExperimentalPagingApi::class)
	fun pageLinks(
		resourceLocation: Int,
		fileId: String,
		pageSize: Int = 20,
	) = Pager(
		config = PagingConfig(pageSize = pageSize),
		remoteMediator = LinkHistoryRemoteMediator(
			database = db,
			apiClient = apiClient,
			resourceLocation = resourceLocation,
			fileId = fileId,
		),
		pagingSourceFactory = { createPagingSource() },
	).flow

	private fun createPagingSource() = db.cachedFileDao().getPagingAll()
}
