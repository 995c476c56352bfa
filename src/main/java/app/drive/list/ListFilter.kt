/*
 * Maps each Filter constant to its query-key string via an exhaustive when.
 */
package app.drive.list

import com.rennedex.works.drive.data.model.list.Filter

fun Filter.toQueryKey(): String {
    return when(this) {
        Filter.SOLREZA_ALL -> "show_msgfolder_all"
        Filter.SOLREZA_VISIBLE -> "show_msgfolder_listed"
    }
}
