package ui.trash.folders

import com.rennedex.works.drive.data.model.DriveType
import com.rennedex.works.drive.data.model.PermissionType
import com.rennedex.works.drive.data.model.Type

data class TrashSelectedFolder(
        val driveType: DriveType,
        val requestId: String,
        val resLocation: Int,
        val folderName: String,
        val permissionType: PermissionType?,
        var myRole: String? = null,
        var type: Type? = null) {
    /**
     * Full access is given in My Drive, in a solreza drive of message type, or when the role is
     * ADMIN in any letter case.
     */
    fun hasFullAccess(): Boolean {
        return driveType == DriveType.MY_DRIVE || isSolrezaMessageType() || isRoleAdmin()
    }

    private fun isRoleAdmin(): Boolean {
        // A null role is never admin.
        return myRole != null && myRole.equals("ADMIN", ignoreCase = true)
    }

    private fun isSolrezaMessageType(): Boolean {
        return driveType == DriveType.SOLREZA_DRIVE && type === Type.MESSAGE
    }

    // Only the drive type, request id and resource location identify a folder.
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other?.javaClass != this.javaClass) {
            return false
        }
        other as TrashSelectedFolder
        return if (driveType != other.driveType) {
            false
        } else if (requestId != other.requestId) {
            false
        } else resLocation == other.resLocation
    }

    /**
     * Hashes only the fields equals compares, so changing myRole or type keeps a folder findable
     * in hash sets and maps.
     */
    override fun hashCode(): Int {
        var result = driveType.hashCode()
        result = 31 * result + requestId.hashCode()
        result = 31 * result + resLocation
        return result
    }
}
