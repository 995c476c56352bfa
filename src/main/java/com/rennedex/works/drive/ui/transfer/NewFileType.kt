package com.rennedex.works.drive.ui.transfer

import androidx.annotation.StringRes
import com.rennedex.works.drive.R

/**
 * Represents the types of new files that can be created.
 * Each type is associated with its file extension, display titles, names, and error message IDs.
 *
 * @property FOLDER Folder
 * @property DOCX Word document
 * @property XLSX Excel spreadsheet
 * @property PPTX PowerPoint presentation
 */
enum class NewFileType(
    val extension: String,
    @StringRes val titleId: Int,
    @StringRes val nameId: Int,
    @StringRes val defaultErrorId: Int,
    @StringRes val restrictedErrorId: Int
) {
    /**
     * FOLDER has an empty extension and restrictedErrorId 0. Zero is never a valid resource ID, so
     * don't resolve it for folders.
     */
    FOLDER(
        extension = "",
        titleId = R.string.c_folder_create_title,
        nameId = R.string.c_folder_create_name,
        defaultErrorId = R.string.error_body_folder_creation,
        restrictedErrorId = 0
    ),
    /**
     * All document types share nameId and defaultErrorId. Extensions carry no leading dot.
     */
    DOCX(
        extension = "docx",
        titleId = R.string.c_file_create_word_title,
        nameId = R.string.c_file_create_name,
        defaultErrorId = R.string.error_body_file_creation,
        restrictedErrorId = R.string.error_body_restricted_extension_docx
    ),
    XLSX(
        extension = "xlsx",
        titleId = R.string.c_file_create_excel_title,
        nameId = R.string.c_file_create_name,
        defaultErrorId = R.string.error_body_file_creation,
        restrictedErrorId = R.string.error_body_restricted_extension_xlsx
    ),
    PPTX(
        extension = "pptx",
        titleId = R.string.c_file_create_ppt_title,
        nameId = R.string.c_file_create_name,
        defaultErrorId = R.string.error_body_file_creation,
        restrictedErrorId = R.string.error_body_restricted_extension_pptx
    )
}
