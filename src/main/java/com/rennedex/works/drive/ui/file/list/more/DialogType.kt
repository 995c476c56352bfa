/*
 * Enum of dialog kinds whose constants carry no data, so any arguments a dialog needs, such as the
 * target files, must be passed alongside the constant.
 */
package com.rennedex.works.drive.ui.file.list.more

enum class DialogType {
    COPY,
    MOVE,
    PROTECT,
    PROTECT_MULTI,
    UNPROTECT,
    RENAME,
    DELETE,
    UNLOCK,
    LOCK,
    SOLREZA_HIDE,
    SOLREZA_SHOW,
    SHARED_FOLDER_LEAVE,
    ADD_PIN_QUICK_ACCESS,
    PIN_QUICK_ACCESS,
    REMOVE_UNPIN_QUICK_ACCESS,

    TEMP_DOWNLOAD_TO_SHARE,

    REQUEST_MOBILE_PERMISSION_TO_SHARE,
    FOLDER_HAS_SUB_SHARE_FOLDER,
}
