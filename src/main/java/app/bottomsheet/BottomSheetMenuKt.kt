/*
 * Maps each bottom sheet menu type to a short action name string, or to null where the type has no
 * name. The when has no else branch, so it must cover every constant of BottomSheetMenuType, and
 * adding a constant stops compilation until it gets a branch here.
 */
package app.bottomsheet

import com.rennedex.works.drive.support.ui.bottomsheet.BottomSheetMenuType

/**
 * 하단 메뉴 인터페이스
 * 액션 이름
 */
val BottomSheetMenuType.toActionName: String?
    get() = when (this) {
        BottomSheetMenuType.NONE, BottomSheetMenuType.DIVIDER -> null
        BottomSheetMenuType.DOWNLOAD -> "download"
        BottomSheetMenuType.COPY -> "copy"
        BottomSheetMenuType.MOVE -> "move"
        // Names need not echo the constant: PREVIEW gives "viewer", WEB_OFFICE gives "doc_edit"
        // and REVISION gives "version".
        BottomSheetMenuType.PREVIEW -> "viewer"
        BottomSheetMenuType.WEB_OFFICE -> "doc_edit"
        BottomSheetMenuType.DELETE -> "delete"
        BottomSheetMenuType.REVISION -> "version"
        BottomSheetMenuType.ADD_PIN_QUICK_ACCESS -> "pin"
        // Returns null, so the unpin entry has no name while ADD_PIN_QUICK_ACCESS has "pin".
        BottomSheetMenuType.REMOVE_UNPIN_QUICK_ACCESS -> null
        BottomSheetMenuType.OPEN_FILE_LOCATION -> "location"
        BottomSheetMenuType.IMPORTANT -> "mark"
        BottomSheetMenuType.UNIMPORTANT -> "unmark"
        BottomSheetMenuType.LOCK -> "lock"
        BottomSheetMenuType.UNLOCK -> "unlock"
        BottomSheetMenuType.ACTIVITY -> "info"
        BottomSheetMenuType.RENAME -> "rename"
        // Upload sources share the upload_ prefix, split into "upload_media" and "upload_camera".
        BottomSheetMenuType.PHOTO_VIDEO -> "upload_media"
        BottomSheetMenuType.CAMERA -> "upload_camera"
        // Each type grouped here yields null: the trash, time, name, size and revision entries
        // plus OFFLINE_ACCESS and FILE.
        BottomSheetMenuType.TRASH_RESTORE,
        BottomSheetMenuType.TRASH_DELETE,
        BottomSheetMenuType.UPDATED_USER,
        BottomSheetMenuType.CREATED_TIME,
        BottomSheetMenuType.SHARE_LINK_CREATED_TIME,
        BottomSheetMenuType.MODIFIED_TIME,
        BottomSheetMenuType.FILE_NAME,
        BottomSheetMenuType.FILE_SIZE,
        BottomSheetMenuType.TRASH_NAME,
        BottomSheetMenuType.TRASH_SIZE,
        BottomSheetMenuType.TRASH_PATH,
        BottomSheetMenuType.TRASH_DELETED_TIME,
        BottomSheetMenuType.OFFLINE_ACCESS,
        BottomSheetMenuType.FILE,
        BottomSheetMenuType.REVISION_PREVIEW,
        BottomSheetMenuType.REVISION_SAVE,
        BottomSheetMenuType.REVISION_RESTORE,
        BottomSheetMenuType.REVISION_DELETE -> null
        // Creation entries use a create_ prefix followed by the kind of item, such as
        // "create_folder" or "create_word".
        BottomSheetMenuType.SHARE_DRIVE -> "create_shdrive"
        BottomSheetMenuType.FOLDER -> "create_folder"
        BottomSheetMenuType.DOCX -> "create_word"
        BottomSheetMenuType.PPTX -> "create_ppt"
        BottomSheetMenuType.XLSX -> "create_sheet"
        // The three SOLREZA types get names built on "msgfolder" rather than on the constant name.
        BottomSheetMenuType.SOLREZA_SETTING -> "set_msgfolder"
        BottomSheetMenuType.SOLREZA_SHOW -> "msgfolder_on"
        BottomSheetMenuType.SOLREZA_HIDE -> "msgfolder_off"
        BottomSheetMenuType.SHARE_DRIVE_MANAGE -> "set_shdrive"
        BottomSheetMenuType.SUB_PERMISSION -> "permission"
        BottomSheetMenuType.SHARED_FOLDER_LEAVE -> "leave_folder"
        // MEMBERS through REMOVE_FROM_MEMBER each have their own branch, yet every one of them
        // returns null.
        BottomSheetMenuType.MEMBERS -> null
        BottomSheetMenuType.DOMAIN -> null
        BottomSheetMenuType.TENANT -> null
        BottomSheetMenuType.ALLOW -> null
        BottomSheetMenuType.DISALLOW -> null
        BottomSheetMenuType.PUBLIC -> null
        BottomSheetMenuType.PRIVATE -> null
        BottomSheetMenuType.WRITE -> null
        BottomSheetMenuType.READ -> null
        BottomSheetMenuType.REMOVE_FROM_MEMBER -> null
        // Sharing actions use a share_ prefix, with _manage appended for the manage variants of
        // invite and link.
        BottomSheetMenuType.SHARE_MY_FOLDER -> "share_invite"
        BottomSheetMenuType.SHARE_MY_FOLDER_MANAGE -> "share_invite_manage"
        BottomSheetMenuType.SHARE_LINK -> "share_link"
        BottomSheetMenuType.SHARE_LINK_MANAGE -> "share_link_manage"
        BottomSheetMenuType.SHARE_TO_OTHER_APP -> "share_app"
        // SCAN, SCAN_PDF and SCAN_JPEG all return null, so no scan choice carries an action name.
        BottomSheetMenuType.SCAN -> null
        BottomSheetMenuType.SCAN_PDF -> null
        BottomSheetMenuType.SCAN_JPEG -> null
    }
