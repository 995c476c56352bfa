/*
 * Posts navigation to the main looper and navigates only if the destination that is current when
 * the post runs defines the action id.
 */
package com.belmevik.workslogin.support.extension

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.navigation.NavController
import androidx.navigation.NavOptions

internal fun NavController.navigateSafely(id: Int, bundle: Bundle?, navOptions: NavOptions?) {
    // Posting runs the call on the main thread, after work already queued there, even when the
    // caller is on another thread.
    Handler(Looper.getMainLooper()).post {
        navigateIfDestinationExists(this, id, bundle, navOptions)
    }
}

// Navigates only when the current destination knows the given action id.
private fun navigateIfDestinationExists(navController: NavController, id: Int, bundle: Bundle?, navOptions: NavOptions?) {
    if (navController.currentDestination?.getAction(id) != null) {
        navController.navigate(id, bundle, navOptions)
    }
}
