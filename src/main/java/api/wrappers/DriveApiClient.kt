/*
 * Wraps DriveListApi's drive listing; getDrives turns DriveType values into strings and defers to
 * listDriveTypes.
 */
package api.wrappers

import app.drive.net.Result
import com.rennedex.works.drive.common.api.model.response.DriveResponse
import com.rennedex.works.drive.data.model.DriveType
import drive.api.DriveListApi

/**
 * Lists the user's drives of the given types.
 */
class DriveApiClient(private val api: DriveListApi) {

    /**
     * driveName is fixed to an empty string here, so callers cannot pass a name.
     */
    suspend fun listDriveTypes(driveTypes: List<String>): Result<DriveResponse> =
        api.listDrives(driveTypes = driveTypes, driveName = "")

    /**
     * Sends each enum's name as the wire value, keeping the input order.
     */
    suspend fun getDrives(driveTypes: List<DriveType>): Result<DriveResponse> =
        listDriveTypes(driveTypes.map { it.name })
}
