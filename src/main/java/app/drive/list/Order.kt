/*
 * Holds a list's sort column and direction, builds them from nullable names, and renders them as
 * one server query string.
 */
package app.drive.list

import com.rennedex.works.drive.data.model.list.AscDesc
import com.rennedex.works.drive.data.model.list.OrderByType

data class SortOrder(
    val orderBy: OrderByType,
    val ascDesc: AscDesc
) {
    /**
     * Null names default to MODIFIED_TIME and DESC; a non-null name matching no constant makes
     * valueOf throw IllegalArgumentException.
     */
    constructor(orderBy: String?, ascDesc: String?) : this(
        orderBy = orderBy?.let { OrderByType.valueOf(it) } ?: OrderByType.MODIFIED_TIME,
        ascDesc = ascDesc?.let { AscDesc.valueOf(it) } ?: AscDesc.DESC
    )

    /** The order's column, under the name the list screens read. */
    val sortType: OrderByType get() = orderBy

    /**
     * The column's serverQuery and the direction's serverQuery are joined by a single space.
     */
    fun toSortString(): String {
        val orderBy = this.orderBy.serverQuery
        val ascDesc = this.ascDesc.serverQuery
        return "$orderBy $ascDesc"
    }
}
