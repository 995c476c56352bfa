package com.belmevik.core.ui.support.permission

import android.Manifest

/**
 * The set of permissions a task asks for.
 */
class PermissionPreset(val permissions: Array<String>) {
    companion object {
        /** 카메라 촬영(명함 스캔 등)에 필요한 권한. */
        fun defaultPreset() = PermissionPreset(arrayOf(Manifest.permission.CAMERA))
    }
}
