/*
 * Each trash sort option pairs a query string value with the string resource used as its display
 * title.
 */
package com.rennedex.works.drive.ui.trash

import androidx.annotation.StringRes
import com.rennedex.works.drive.R

enum class TrashOrderByType(val serverQuery: String, @StringRes val resNameId: Int) {
    ORIGINAL_PATH("originalPath", R.string.trash_title_original_path),
    FILE_NAME("fileName", R.string.trash_title_file_name),
    FILE_SIZE("fileSize", R.string.trash_title_file_size),
    DELETE_TIME("deletedTime", R.string.trash_title_delete_time)
}
