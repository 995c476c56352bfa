/*
 * Access levels, each with an optional string resource; NONE has none.
 */
package com.rennedex.works.drive.data.model

import androidx.annotation.StringRes
import com.rennedex.works.drive.R

enum class PermissionType(@StringRes val resId: Int?) {
    WRITE(R.string.permission_info_write),
    READ(R.string.permission_info_read),
    NONE(null),
}
