package com.belmevik.core.ui.support.permission

import com.belmevik.core.ui.support.snackbar.SnackbarControllerHost

/**
 * An activity that can ask for runtime permissions through its [PermissionController].
 */
interface PermissionHost : SnackbarControllerHost {
    val permissionController: PermissionController
}
