package app.trash

import com.rennedex.works.drive.data.model.list.AscDesc
import com.rennedex.works.drive.ui.trash.TrashOrderByType

/**
 * The sort of a trash list: the column and its direction.
 */
data class TrashOrderBy(
    val orderByType: TrashOrderByType,
    val ascDesc: AscDesc
) {
    /** The sort as the trash endpoints take it in orderBy, e.g. "deletedTime desc". */
    fun describe(): String = "${orderByType.serverQuery} ${ascDesc.serverQuery}"
}
