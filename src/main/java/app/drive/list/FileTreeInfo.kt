/*
 * Serializable file record: id plus nullable parent id, resource location and drive type.
 */
package app.drive.list

import com.rennedex.works.drive.data.model.DriveType
import java.io.Serializable

data class FileTreeInfo(
    val fileId: String,
    val parentFileId: String?,
    val resourceLocation: Int?,
    val driveType: DriveType?
) : Serializable
