/*
 * Sort options, each pairing a menu title resource with a query field name.
 */
package com.rennedex.works.drive.data.model.list

import androidx.annotation.StringRes
import com.rennedex.works.drive.R

enum class OrderByType(@StringRes val title: Int, val serverQuery: String) {
    UPDATE_USER(R.string.menu_sortBy_mostRecentEditor, "updateUser"),
    CREATED_TIME(R.string.menu_sortBy_createdTime, "createdTime"),
    MODIFIED_TIME(R.string.menu_sortBy_updatedTime, "modifiedTime"),
    FILE_NAME(R.string.menu_sortBy_name, "fileName"),
    FILE_SIZE(R.string.menu_sortBy_size, "fileSize"),
    ACCESS_TIME(R.string.menu_sortBy_viewedTime, ""),
    /**
     * Shares "createdTime" with CREATED_TIME, so the query cannot tell the two apart; only the
     * title differs.
     */
    SHARE_LINK_CREATE_TIME(R.string.menu_sortBy_shareTime, "createdTime")
}
