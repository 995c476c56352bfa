/*
 * Pairs list data with a search's parent folder name and text, and swaps an empty parent name for
 * a localized root label chosen by drive type.
 */
package app.drive.list

import android.content.Context
import com.rennedex.works.drive.R
import com.rennedex.works.drive.data.model.DriveType

data class SearchListData(
    val listData: ListData,
    val parentFileName: String?,
    val content: String?,
) {
    // An empty (but non-null) parent name means the drive root
    fun resolveParentName(context: Context): String? {
        // Null passes through unchanged, so only the empty string produces the root label.
        return if (parentFileName != null && parentFileName.isEmpty()) {
            context.getString(
                when (listData.driveType) {
                    DriveType.MY_DRIVE -> R.string.message_drive_search_root_my_drive
                    DriveType.SOLREZA_DRIVE -> R.string.message_drive_search_root_solreza_drive
                    else -> R.string.message_drive_search_root_trash_can
                }
            )
        } else {
            parentFileName
        }
    }
}
