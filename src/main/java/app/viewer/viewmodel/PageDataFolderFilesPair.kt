/*
 * Bundles a string value with a sort order into a pair, in argument order.
 */
package app.viewer.viewmodel

import app.drive.list.SortOrder

class PageDataFolderFilesPair {
    suspend operator fun invoke(
        value: String,
        sortOrder: SortOrder
    ): Pair<String, SortOrder> = value to sortOrder
}
