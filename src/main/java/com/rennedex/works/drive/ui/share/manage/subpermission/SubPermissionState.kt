/*
 * Immutable UI state whose defaults start loading, invalid, without permission, and with no list
 * data, parent file name or error.
 */
package com.rennedex.works.drive.ui.share.manage.subpermission

import com.rennedex.works.drive.support.utils.ErrorHandler
import app.drive.list.ListData

data class SubPermissionState(
    val isValid: Boolean = false,
    val loading: Boolean = true,
    val listData: ListData? = null,
    val hasPermission: Boolean = false,
    val parentPermissionFileName: String? = null,
    val error: ErrorHandler? = null
)
