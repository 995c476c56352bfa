/*
 * Immutable splash snapshot: current step plus loading and permission-dialog flags.
 */
package com.rennedex.works.drive.ui

data class SplashState(
    val lastState: SplashStep = SplashStep.NothingState,
    val isLoading: Boolean = false,
    val showPermissionDialog: Boolean = false,
)
