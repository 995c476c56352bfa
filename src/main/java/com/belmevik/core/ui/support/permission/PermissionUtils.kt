/*
 * Works out which requested runtime permissions the app holds or lacks. Both public checks first
 * pass the list through filterPermissions, which drops WRITE_EXTERNAL_STORAGE when the app is not
 * in legacy external storage mode. They then ask checkPermission about each remaining entry. On
 * Android 14 and later, READ_MEDIA_IMAGES and READ_MEDIA_VIDEO also count as held when
 * READ_MEDIA_VISUAL_USER_SELECTED is granted, so partial photo access passes.
 */
package com.belmevik.core.ui.support.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import androidx.annotation.RequiresApi
import androidx.core.content.PermissionChecker

object PermissionUtils {

    @RequiresApi(Build.VERSION_CODES.R)
    fun getGrantedPermissions(
        context: Context,
        vararg permissions: String,
    ): List<String> {
        // The fold keeps, in input order, each filtered permission that checkPermission reports as
        // lacking, and an empty filtered list gives an empty result. For example, with non-legacy
        // storage and only CAMERA granted, [CAMERA, WRITE_EXTERNAL_STORAGE] filters to [CAMERA],
        // which is granted, so the result is [].
        return filterPermissions(permissions.toList())
            .takeIf { it.isNotEmpty() }
            ?.fold(mutableListOf()) { grantedPermissions, permission ->
                // grant = false 이면 거부된 권한인지 확인
                if (checkPermission(context, permission, grant = false)) {
                    grantedPermissions.add(permission)
                }
                grantedPermissions
            }
            ?: mutableListOf()
    }

    fun hasPermissions(
        appContext: Context?,
        vararg permissions: String,
    ): Boolean {
        // A null context counts as holding nothing.
        val context = appContext ?: return false

        // Every filtered permission must be granted. A list that filters down to nothing, such as
        // only WRITE_EXTERNAL_STORAGE outside legacy mode, returns true.
        return filterPermissions(permissions.toList())
            .takeIf { it.isNotEmpty() }
            ?.all { checkPermission(context, it, grant = true) }
            ?: true
    }

    @RequiresApi(Build.VERSION_CODES.R)
    fun filterPermissions(permissions: List<String>): Array<String> {
        // Works on a new list, so the caller's list is left as it was. remove drops only the first
        // match, so a duplicated WRITE_EXTERNAL_STORAGE entry would stay once.
        val mutableList = permissions.toMutableList()

        // 레거시 외부 저장소 모드가 아니면 외부 저장소 쓰기 권한 제거
        if (!Environment.isExternalStorageLegacy()) {
            mutableList.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        return mutableList.toTypedArray()
    }

    // grant 가 true 이면 허용 여부, false 이면 거부 여부를 확인
    private fun checkPermission(
        context: Context,
        permission: String,
        grant: Boolean,
    ): Boolean {
        // The base result is read up front because both branches below compare it.
        val checkBasePermission = PermissionChecker.checkSelfPermission(context, permission)
        val isVisualMediaPermission = isVisualMediaPermission(permission)
        // A visual media permission passes when either the full grant or the user-selected grant
        // is present, and fails only when both are missing, so the grant and deny answers stay
        // exact opposites.
        return if (isVisualMediaPermission) {
            val checkVisualUserSelectPermission = PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
            if (grant) {
                checkBasePermission == PackageManager.PERMISSION_GRANTED || checkVisualUserSelectPermission == PackageManager.PERMISSION_GRANTED
            } else {
                checkBasePermission != PackageManager.PERMISSION_GRANTED && checkVisualUserSelectPermission != PackageManager.PERMISSION_GRANTED
            }
        } else {
            if (grant) {
                checkBasePermission == PackageManager.PERMISSION_GRANTED
            } else {
                checkBasePermission != PackageManager.PERMISSION_GRANTED
            }
        }
    }

    private fun isVisualMediaPermission(permission: String): Boolean {
        // Before Android 14 no permission is treated as visual media, so only the base check
        // applies.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            permission == Manifest.permission.READ_MEDIA_VIDEO ||
                permission == Manifest.permission.READ_MEDIA_IMAGES
        } else {
            false
        }
    }
}
