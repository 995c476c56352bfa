package com.belmevik.core.ui.support.permission

import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Created while the activity is constructed, so the permission request is registered before the
 * activity starts. One request runs at a time; its callback gets the result per permission.
 */
class PermissionController(activity: ComponentActivity) {
    private var pending: ((Map<String, Boolean>) -> Unit)? = null

    private val launcher =
        activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val callback = pending
            pending = null
            callback?.invoke(result)
        }

    fun request(permissions: Array<String>, onResult: (Map<String, Boolean>) -> Unit) {
        pending = onResult
        launcher.launch(permissions)
    }
}
