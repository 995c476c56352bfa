/*
 * Lists the file picker operations, each pairing a string resource for its action label with a
 * flag saying whether write permission is required.
 */
package com.rennedex.works.drive.ui.file.picker

import androidx.annotation.StringRes
import com.rennedex.works.drive.R

enum class PickerType(@StringRes val actionStringRes: Int, val writePermissionOnly: Boolean) {
    /**
     * NONE and SEARCH are the only entries with writePermissionOnly set to false.
     */
    NONE(R.string.picker_type_none, false),
    COPY(R.string.picker_type_copy, true),
    MOVE(R.string.picker_type_move, true),
    SEARCH(R.string.picker_type_search, false),
    UPLOAD(R.string.picker_type_upload, true),
    CREATE_FOLDER(R.string.picker_type_create_folder, true),
    CREATE_DOCX(R.string.picker_type_create_folder, true),
    CREATE_XLSX(R.string.picker_type_create_folder, true),
    CREATE_PPTX(R.string.picker_type_create_folder, true),
    REVISION(R.string.picker_type_revison, true);
}
