/*
 * A Builder gathers the context, host, preset, required flag and the two callbacks, and the
 * Builder's start makes the task and runs it at once. The task reads the Builder's fields when it
 * starts. The result callback holds the Builder, so the Builder's current onGranted and onDenied
 * are read only when the answer arrives. Each request goes through the host's
 * PermissionController.
 */
package com.belmevik.core.ui.support.permission

import android.content.Context
import android.os.Build

/**
 * Checks a preset's permissions and asks the host for those not granted yet. With required, every
 * permission must be granted for onGranted; otherwise onGranted runs once the request is answered.
 */
class PermissionTask private constructor(private val builder: Builder) {

    fun start() {
        // Without a context or a host, start returns and neither callback runs.
        val context = builder.context ?: return
        val host = builder.host ?: return
        val permissions = builder.preset.permissions
        // When every permission is already held, onGranted runs at once and no request is made.
        if (PermissionUtils.hasPermissions(context, *permissions)) {
            builder.onGranted?.invoke()
            return
        }
        // From Android 11 (API 30) up, the list first goes through
        // PermissionUtils.filterPermissions. Below that, the preset's whole array is asked for.
        val asked = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PermissionUtils.filterPermissions(permissions.toList())
        } else {
            permissions
        }
        host.permissionController.request(asked) { result ->
            if (!builder.required || result.values.all { it }) {
                builder.onGranted?.invoke()
            } else {
                builder.onDenied?.invoke()
            }
        }
    }

    class Builder {
        internal var context: Context? = null
        internal var host: PermissionHost? = null
        /**
         * Without a call to preset, the task asks for the camera preset.
         */
        internal var preset: PermissionPreset = PermissionPreset.defaultPreset()
        internal var required: Boolean = false
        internal var onGranted: (() -> Unit)? = null
        internal var onDenied: (() -> Unit)? = null

        fun context(context: Context?) = apply { this.context = context }
        fun host(host: PermissionHost) = apply { this.host = host }
        fun preset(preset: PermissionPreset) = apply { this.preset = preset }
        fun required(required: Boolean) = apply { this.required = required }
        fun onGranted(onGranted: () -> Unit) = apply { this.onGranted = onGranted }
        fun onDenied(onDenied: () -> Unit) = apply { this.onDenied = onDenied }
        fun start() = PermissionTask(this).start()
    }

    companion object {
        fun builder() = Builder()
    }
}
