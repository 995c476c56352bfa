/*
 * Identifies a drive folder by type, id, name and location, and is Serializable for Java
 * serialization.
 */
package drive.ui.more

import java.io.Serializable

data class FolderByDrive(
    val driveType: String,
    val driveId: String? = null,
    val driveName: String? = null,
    val resourceLocation: Int? = null,
) : Serializable {
    /**
     * True only for the exact string "MY_DRIVE".
     */
    val isMyDrive: Boolean
        get() = driveType == "MY_DRIVE"
}
