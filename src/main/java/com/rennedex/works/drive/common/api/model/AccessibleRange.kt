/*
 * Three access ranges, each carrying the string resource that serves as its display title.
 */
package com.rennedex.works.drive.common.api.model

import androidx.annotation.StringRes
import com.rennedex.works.drive.R.string

enum class AccessibleRange(@StringRes val titleRes: Int) {

    TENANT(string.drive_access_range_tenant),
    DOMAIN(string.drive_access_range_domain),
    MEMBER(string.drive_access_range_member)

}
