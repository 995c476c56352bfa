/*
 * Maps each sort column to a fixed string key; the when has no else, so a new OrderByType constant
 * won't compile until mapped.
 */
package app.drive.list

import com.rennedex.works.drive.data.model.list.OrderByType

fun OrderByType.toSortKey(): String? {
    return when (this) {
        OrderByType.UPDATE_USER -> "sort_updateuser"
        OrderByType.CREATED_TIME -> "sort_createdate"
        OrderByType.MODIFIED_TIME -> "sort_updatedate"
        OrderByType.FILE_NAME -> "sort_name"
        OrderByType.FILE_SIZE -> "sort_size"
        // ACCESS_TIME has no key, so callers must handle null.
        OrderByType.ACCESS_TIME -> null
        OrderByType.SHARE_LINK_CREATE_TIME -> "sort_linkcreatedate"
    }
}
