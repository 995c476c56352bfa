/*
 * A fixed set of three constants naming confirmation dialog states.
 */
package com.rennedex.works.drive.ui.share.manage.subpermission

enum class ConfirmDialogType {
    NONE,
    ENABLE,
    DISABLE
}
