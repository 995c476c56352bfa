package app.drive.list

import com.rennedex.works.drive.data.model.DriveType

data class FileTreeListData(
    val id: String,
    val parentFileId: String?,
    val resourceLocation: Int,
    val fileName: String?,
    val driveType: DriveType
) {
    // Returns the drawable resource id of the icon for this entry
    fun getIconRes(): Int {
        // The "solreza_root" id gets its own icon whatever its driveType.
        return when(id) {
            "solreza_root" -> 2131231168
            else -> {
                // Exhaustive when without else: a new DriveType value will not compile until given
                // an icon here.
                when(driveType) {
                    DriveType.MY_DRIVE -> 2131231156
                    DriveType.SHARE_DRIVE -> 2131231164
                    DriveType.SOLREZA_DRIVE -> 2131231167
                    DriveType.SHARED_FOLDER -> 2131231169
                }
            }
        }
    }
}
